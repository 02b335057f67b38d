/*
 * Stand-in for the AppsFlyer attribution SDK: the outcome of a logged event.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String error);
}
