/*
 * Stand-in for Naver Login, a sign-in service that no registry here serves:
 * every login ends cancelled and yields no account.
 */
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
