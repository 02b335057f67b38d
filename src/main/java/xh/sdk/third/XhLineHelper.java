/*
 * Runs LINE login for two purposes, logging in to the SDK backend or linking a LINE account to the
 * session already cached. init reads a channel id from string resources, and isInit calls init
 * lazily on first use. bind and login set the shared isBind flag and then launch LINE's login
 * activity through callLoginLine. The host must forward results to onActivityResult. There, a
 * successful result is sent either to bindSns or, through processXhLogin, to loginSns.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhLineHelper {
    /**
     * onActivityResult handles only results with this code, so it must match the code used in
     * callLoginLine.
     */
    private final static int REQUEST_CODE = 1606;

    private boolean isReady, isBind;
    private XhBaseDialog mLoginDialog;
    /**
     * Stays empty until init succeeds, and getLoginIntent receives it as the LINE channel id.
     */
    private String channelId = "";

    public static XhLineHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        // A missing configuration resource (id 0) leaves isReady false and channelId empty. isInit
        // then retries on each bind or login.
        if (ResourcesUtil.getStringId(activity,XhString.decrypt(new byte[]{}
                ,new byte[]{}))==0) {
            XhLogger.d(XhString.decrypt(new byte[]{}
                    ,new byte[]{}));
            return;
        }
        channelId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}
                ,new byte[]{}));
        isReady = true;
    }

    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(new byte[]{}
                ,new byte[]{}));
        if (isInit(activity)) {
            isBind = true;
            if (isInit(activity)) {
                callLoginLine(activity);
            }
        }
    }

    /**
     * The login asks for both the PROFILE and OPENID_CONNECT scopes, which supply the profile user
     * id and the ID token read later. An exception while building or starting the intent is only
     * logged, so no result arrives and isBind keeps the value the caller set.
     */
    private void callLoginLine(Activity activity) {
        try {
            activity.startActivityForResult(
                    LineLoginApi.getLoginIntent(
                            activity,
                            channelId,
                            new LineAuthenticationParams.Builder()
                                    .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                                    .build()),
                    REQUEST_CODE);
        } catch (Exception e) {
            XhLogger.d(XhString.decrypt(new byte[]{}
                    ,new byte[]{}) + e);
        }
    }

    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}
                ,new byte[]{}));
        if (isInit(activity)) {
            // The flag and the dialog are both set before launching, because the result handler
            // reads them once the LINE activity returns.
            isBind = false;
            mLoginDialog = loginDialog;
            callLoginLine(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        if (requestCode == REQUEST_CODE) {
            // Get Line login result
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS: {
                    // Both values default to empty strings when LINE returns no ID token or no
                    // profile. The backend then receives empty strings instead of null.
                    String idToken = "";
                    LineIdToken lineIdToken = result.getLineIdToken();
                    if (null != lineIdToken) {
                        idToken = lineIdToken.getRawString();
                    }
                    String lineUserId = "";
                    LineProfile lineProfile = result.getLineProfile();
                    if (null != lineProfile) {
                        lineUserId = lineProfile.getUserId();
                    }
                    // 执行登陆或绑定
                    if (isBind) {
                        XhLogger.invoke();
                        // Binding uses the user id and token of the cached SDK session to link
                        // LINE to that account.
                        XhLoginInfo info = XhDataCacheHelper.getInstance().getXhLoginInfo();
                        XhRetrofitHelper.getInstance().service().bindSns(XhConstants.SnsType.LINE.getTypeCode()
                                , info.getUserId(), info.getToken()
                                , lineUserId, idToken, "")
                                .enqueue(new XhResponseBaseCallBack<Void>() {
                                    @Override
                                    protected void processData(Void data) {
                                        XhLogger.d(XhString.decrypt(new byte[]{}
                                                ,new byte[]{}));
                                        ToastUtil.showResStr(XhString.decrypt(new byte[]{}
                                                ,new byte[]{}));
                                        // This appends LINE's type code to the cached link list
                                        // without checking for duplicates.
                                        XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.LINE.getTypeCode());
                                    }
                                });
                    } else {
                        // LINE supplies no email here, so an empty string is passed.
                        processXhLogin(idToken, lineUserId, "", activity);
                    }
                    break;
                }
                // Cancelling only logs the event: the login dialog stays open and no backend call
                // is made.
                case CANCEL:
                    XhLogger.e(XhString.decrypt(new byte[]{}
                            ,new byte[]{}));
                    break;
                // Every response code other than SUCCESS and CANCEL lands here, and the error data
                // LINE returns is logged.
                default:
                    XhLogger.e(XhString.decrypt(new byte[]{}
                            ,new byte[]{}));
                    XhLogger.e(result.getErrorData().toString());
                    break;
            }
        }
    }

    /**
     * Sends the LINE user id, ID token and email to loginSns. On success it stores the session
     * through processLoginResponse, tagged with LINE's description, and closes the dialog if it is
     * still showing.
     */
    private void processXhLogin(String idToken, String userId, String email, Activity activity) {
        XhRetrofitHelper.getInstance().service().loginSns(XhConstants.SnsType.LINE.getTypeCode(), userId, idToken, email)
                .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                    @Override
                    protected void processData(XhLoginInfo info) {
                        XhLogger.d(XhString.decrypt(new byte[]{}
                                ,new byte[]{}));
                        XhDataCacheHelper.getInstance().processLoginResponse(activity
                                , info
                                , XhConstants.SnsType.LINE.getDesc());

                        if (null != mLoginDialog && mLoginDialog.isShowing()) {
                            mLoginDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Runs init once if needed and returns whether the channel id was loaded. When it returns
     * false, bind and login do nothing.
     */
    private boolean isInit(Activity activity) {
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }

    private XhLineHelper() {
    }

    private static class InnerHolder {
        /**
         * The holder class creates the single instance the first time getInstance reads it.
         */
        private static final XhLineHelper sInstance = new XhLineHelper();
    }

    //<editor-fold desc="事件部分">
    private static SDKEventReceiver sSdkEventReceiver;

    //</editor-fold>
}
