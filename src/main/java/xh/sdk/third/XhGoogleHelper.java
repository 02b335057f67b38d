/*
 * Runs Google sign-in for two purposes, logging in to the SDK backend or linking a Google account
 * to the session already cached, and also starts the Play in-app review flow. bind and login both
 * launch the same sign-in intent and differ only in the isBind flag they set first. The host
 * activity must forward its results to onActivityResult, which reads the account and hands it to
 * handleSignInResult. That method reads isBind to decide which backend call to make. The sign-in
 * client is built lazily through isInit, so init need not be called first.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhGoogleHelper {
    /**
     * Result codes are matched against this value in onActivityResult, so it must stay the same as
     * the code passed to startActivityForResult in bind and login.
     */
    private final static int RC_SIGN_IN = 1288;

    /**
     * isReady becomes true only after init has built the client. isBind is one shared flag read
     * when the result comes back, so whichever of bind or login ran last decides the path.
     */
    private boolean isReady, isBind;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Kept from login so that a successful backend login can dismiss the dialog. bind leaves it
     * unchanged.
     */
    private XhBaseDialog mLoginDialog;

    public static XhGoogleHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        // When the configuration string resource cannot be found (id 0), init returns without
        // building the client, and isReady stays false. Each later bind or login then tries init
        // again through isInit.
        if(ResourcesUtil.getStringId(activity,XhString.decrypt(new byte[]{}
                ,new byte[]{}))==0){
            XhLogger.d(XhString.decrypt(new byte[]{}
                    ,new byte[]{}));
            return;
        }

        // The options ask for the email and an ID token. The token's client id comes from a string
        // resource looked up by name, and the resulting ID token is what the backend receives.
        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestIdToken(ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}
                                ,new byte[]{})))
                        .build());
        isReady = true;
    }

    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(new byte[]{}
                ,new byte[]{}));
        if (isInit(activity)) {
            // The flag must be set before the intent starts, because the result comes back later
            // through onActivityResult, which reads it.
            isBind = true;
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}
                ,new byte[]{}));
        if (isInit(activity)) {
            // This clears any bind mode left over from an earlier call. The sign-in result comes
            // back only after this method returns, so storing the dialog after the launch still
            // happens before it is needed.
            isBind = false;
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            mLoginDialog = loginDialog;
        }
    }

    public void logout() {
        // Does nothing before the client exists, which avoids calling signOut on a null client.
        if (isReady) {
            mGoogleSignInClient.signOut();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Results with any other request code are ignored, so the host can forward every activity
        // result here.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(activity, task);
        }
    }

    /**
     * Two-step review: requestReviewFlow fetches a ReviewInfo, which launchReviewFlow then needs.
     * Event 29 is published when the request step fails. When the launch task completes, event 28
     * is published from either the successful branch or the isComplete branch.
     */
    public void score(Activity activity) {
        XhLogger.invoke();
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        XhLogger.d(XhString.decrypt(new byte[]{}
                                ,new byte[]{}));
                        // 跳成功事件
                        SDKEventPublisher.getInstance().publish(28);
                    } else if (task1.isComplete()) {
                        XhLogger.d(XhString.decrypt(new byte[]{}
                                ,new byte[]{}));
                        // 跳成功事件
                        SDKEventPublisher.getInstance().publish(28);
                    } else {
                        // There was some problem, log or handle the error code.
                        XhLogger.e(XhString.decrypt(new byte[]{}
                                ,new byte[]{})  + task1.getException());
                        // 跳失败事件
                        SDKEventPublisher.getInstance().publish(29);
                    }
                });
            } else {
                // There was some problem, log or handle the error code.
                XhLogger.e(XhString.decrypt(new byte[]{}
                        ,new byte[]{}) + task.getException());
                // 跳失败事件
                SDKEventPublisher.getInstance().publish(29);
            }
        });
    }

    /**
     * Lazily runs init and reports whether the client exists. Callers do nothing when this returns
     * false.
     */
    private boolean isInit(Activity activity) {
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }

    private void handleSignInResult(Activity activity, Task<GoogleSignInAccount> completedTask) {
        XhLogger.invoke();
        try {
            // getResult(ApiException.class) throws for a failed sign-in. Control then jumps to the
            // catch block, which logs and toasts the message, and no backend call is made.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String userId = account.getId();
            String idToken = account.getIdToken();
            XhLogger.d(XhString.decrypt(new byte[]{}
                    ,new byte[]{}) + userId);
            XhLogger.d(XhString.decrypt(new byte[]{}
                    ,new byte[]{}));
            // 执行登陆或绑定
            if (isBind) {
                // Binding links Google to the current SDK session, so it sends the cached user id
                // and token along with the Google id and ID token.
                XhLoginInfo info = XhDataCacheHelper.getInstance().getXhLoginInfo();
                XhRetrofitHelper.getInstance().service().bindSns(XhConstants.SnsType.GOOGLE.getTypeCode()
                        , info.getUserId(), info.getToken()
                        , userId, idToken, "")
                        .enqueue(new XhResponseBaseCallBack<Void>() {
                            @Override
                            protected void processData(Void data) {
                                XhLogger.d(XhString.decrypt(new byte[]{}
                                        ,new byte[]{}));
                                ToastUtil.showResStr(XhString.decrypt(new byte[]{}
                                        ,new byte[]{}));
                                // This appends Google's type code to the cached link list, so
                                // local state shows the new link without a reload. The list is not
                                // checked for duplicates.
                                XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.GOOGLE.getTypeCode());
                            }
                        });
            } else {
                // Login sends only the Google id and ID token. The returned login info is then
                // handed to processLoginResponse together with Google's description.
                XhRetrofitHelper.getInstance().service().loginSns(XhConstants.SnsType.GOOGLE.getTypeCode()
                        , userId, idToken, "")
                        .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                            @Override
                            protected void processData(XhLoginInfo info) {
                                XhDataCacheHelper.getInstance().processLoginResponse(activity
                                        , info
                                        , XhConstants.SnsType.GOOGLE.getDesc());

                                // mLoginDialog is null if login has never run, and it may already
                                // have been closed, so both are checked before dismissing.
                                if (null != mLoginDialog && mLoginDialog.isShowing()) {
                                    mLoginDialog.dismiss();
                                }
                            }
                        });
            }
        } catch (ApiException e) {
            XhLogger.e(XhString.decrypt(new byte[]{}
                    ,new byte[]{}) + e.getMessage());
            ToastUtil.showRawMsg(XhString.decrypt(new byte[]{}
                    ,new byte[]{}) + e.getMessage());
            e.printStackTrace();
        }
    }

    private XhGoogleHelper() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, when this
     * class is initialized.
     */
    private static class InnerHolder {
        private static final XhGoogleHelper sInstance = new XhGoogleHelper();
    }
}
