/*
 * Stand-in for Naver Login, a sign-in service that no registry here serves:
 * every login ends cancelled and yields no account.
 */
package com.navercorp.nid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.navercorp.nid.oauth.OAuthLoginCallback;

/**
 * Login never opens here: authenticate always reports a user cancel through onFailure on the main
 * thread, unlike Naver's SDK, which shows its login screen.
 */
public final class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();
    private static final String USER_CANCEL = "user_cancel";

    private String lastErrorCode = "";
    private String lastErrorDescription = "";

    private NaverIdLoginSDK() {
    }

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        Log.i("NaverLogin", "initialize " + clientId + " " + clientName);
    }

    public void authenticate(Context context, OAuthLoginCallback callback) {
        lastErrorCode = USER_CANCEL;
        lastErrorDescription = "the user cancelled";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, lastErrorDescription));
    }

    public String getAccessToken() {
        return null;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorDescription() {
        return lastErrorDescription;
    }

    public void logout() {
        Log.i("NaverLogin", "logout");
    }
}
