/*
 * Wraps the Facebook SDK in a single shared instance that handles login, account binding and link
 * sharing. init checks that two string resources exist, starts the SDK and registers one login
 * callback. bind and login run init lazily through isInit and then start a read-permission login,
 * whose result comes back through onActivityResult into the shared CallbackManager. The login
 * callback reads the isBind flag set just before the login started. It sends the Facebook token
 * either to a bind request for the cached user or to an SNS login, whose result goes to
 * XhDataCacheHelper before the saved dialog is closed. share registers its own callback on a new
 * ShareDialog and publishes an event code for success, cancel or error.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import xh.sdk.base.bean.XhResponseBase;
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

/**
 * facebook
 */
public class XhFacebookHelper {

    /**
     * Set only at the end of a successful init. While it is false, onActivityResult and logout do
     * nothing, and bind or login tries init again.
     */
    private boolean isReady;//是否初始化成功了
    /**
     * Read by the login callback when the result arrives, so it must be set before each login
     * starts. login sets it back to false.
     */
    private boolean isBind;//是否是绑定操作，用于绑定账号

    private CallbackManager mCallbackManager;
    /**
     * Dialog that is closed after a successful SNS login. It is kept until the next login call
     * replaces it.
     */
    private XhBaseDialog mLoginDialog;


    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization ensures it is built only once.
     */
    private static class InnerHolder {
        private static final XhFacebookHelper sInstance = new XhFacebookHelper();
    }

    public static XhFacebookHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private XhFacebookHelper() {
    }


    /**
     * 初始化，
     * 登录和分享共用
     */
    public void init(final Activity activity) {
        XhLogger.invoke();
        int idOne = ResourcesUtil.getStringId(activity,
                XhString.decrypt(new byte[]{},
                        new byte[]{}));
        int idTwo = ResourcesUtil.getStringId(activity,
                XhString.decrypt(new byte[]{},
                        new byte[]{}));
        // getStringId returning 0 for either name is treated as a missing resource. init then
        // returns with isReady still false, so every later bind or login tries again.
        if (idOne == 0 || idTwo == 0) {
            XhLogger.d(XhString.decrypt(new byte[]{},
                    new byte[]{}));
            return;
        }

        // The callback manager is created before the login callback is registered, because
        // registerCallback needs it.
        FacebookSdk.sdkInitialize(activity);//Facebook的初始化接口
        //结果监听注册
        initFacebookCallBack();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String facebookToken = accessToken.getToken();
                        String userId = accessToken.getUserId();
                        // isBind is read when the result arrives, so it reflects whichever of bind
                        // or login ran last.
                        if (isBind) {//绑定
                            XhLogger.invoke();
                            // Binding expects an existing login: the cached user id and token are
                            // sent together with the Facebook user id and token.
                            XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                            Call<XhResponseBase<Void>> call = XhRetrofitHelper.getInstance().service()
                                    .bindSns(XhConstants.SnsType.FACE_BOOK.getTypeCode(),
                                            xhLoginInfo.getUserId(), xhLoginInfo.getToken(),
                                            userId, facebookToken, "");
                            call.enqueue(new XhResponseBaseCallBack<Void>() {
                                @Override
                                protected void processData(Void data) {
                                    XhLogger.d(XhString.decrypt(new byte[]{},
                                            new byte[]{}));
                                    ToastUtil.showResStr(
                                            XhString.decrypt(new byte[]{},
                                                    new byte[]{}));
                                    // The cached SNS list is updated in place, so the stored login
                                    // info shows Facebook as bound without reloading it.
                                    List<Integer> snsList = XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList();
                                    snsList.add(XhConstants.SnsType.FACE_BOOK.getTypeCode());
                                }
                            });
                        } else {//登录
                            processXhLogin(facebookToken, userId, activity);
                        }
                    }

                    @Override
                    public void onCancel() {
                        XhLogger.d(XhString.decrypt(new byte[]{},
                                new byte[]{}));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        XhLogger.e(XhString.decrypt(new byte[]{},
                                        new byte[]{})
                                + error.getMessage());
                        error.printStackTrace();
                    }
                });

        // This is set last, so the early return on a missing resource leaves the helper
        // uninitialized.
        isReady = true;
    }

    /**
     * 创建回调管理器，登录和分享的回调都依赖它
     */
    private void initFacebookCallBack() {
        // Created once and reused, so login and share results go through the same manager that
        // onActivityResult forwards to.
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
    }

    /**
     * @param facebookToken facebook 提供的token
     * @param userId     用户id
     * @param activity   用户处理登录成功后的操作
     */
    private void processXhLogin(String facebookToken, String userId, final Activity activity) {

        // Sends the Facebook type code, user id and token to the SNS login endpoint. enqueue
        // handles the reply asynchronously.
        Call<XhResponseBase<XhLoginInfo>> call = XhRetrofitHelper.getInstance().service()
                .loginSns(XhConstants.SnsType.FACE_BOOK.getTypeCode(),
                        userId, facebookToken, "");
        call.enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
            @Override
            protected void processData(XhLoginInfo data) {
                XhLogger.d(XhString.decrypt(new byte[]{},
                        new byte[]{}));
                // processLoginResponse receives the activity and the type's description. The
                // dialog is dismissed only after that, and only if it is still showing.
                XhDataCacheHelper.getInstance().processLoginResponse(activity, data,
                        XhConstants.SnsType.FACE_BOOK.getDesc());
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Both checks are needed because share can create the manager even when init has not
        // succeeded, and results are not forwarded in that case.
        if (mCallbackManager != null && isReady) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 绑定
     */
    public void bind(Activity activity) {
        XhLogger.d(
                XhString.decrypt(new byte[]{},
                        new byte[]{}));
        // isBind is set only after init succeeds, so a failed init leaves the flag as it was.
        if (isInit(activity)) {
            isBind = true;
            LoginManager.getInstance().logInWithReadPermissions(activity,
                    Collections.singletonList(XhString.decrypt(new byte[]{},
                            new byte[]{})));
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(
                XhString.decrypt(new byte[]{},
                        new byte[]{}));
        if (isInit(activity)) {
            mLoginDialog = loginDialog;
            isBind = false;
            // A current token that has not expired skips the Facebook login screen and goes
            // straight to the SNS login.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (isLoggedIn) {
                XhLogger.d(XhString.decrypt(new byte[]{},
                        new byte[]{}));
                processXhLogin(accessToken.getToken(), accessToken.getUserId(), activity);
            } else {
                LoginManager.getInstance().logInWithReadPermissions(activity,
                        Collections.singletonList(XhString.decrypt(new byte[]{},
                                new byte[]{})));
            }
        }
    }

    /**
     * 登出
     */
    public void logout() {
        XhLogger.d(XhString.decrypt(new byte[]{},
                new byte[]{}));
        if (isReady) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * 分享链接
     */
    public void share(final Activity activity, String url) {
        // share never calls isInit and only makes sure the callback manager exists. Its results
        // therefore reach the callback only through onActivityResult, which requires isReady.
        ShareDialog shareDialog = new ShareDialog(activity);
        //结果监听注册
        initFacebookCallBack();
        // Each call registers a new callback on a new dialog. Success publishes 25, cancel
        // publishes 27 and error publishes 26 to SDKEventPublisher.
        shareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        XhLogger.d(XhString.decrypt(new byte[]{},
                                new byte[]{}));
                        SDKEventPublisher.getInstance().publish(25);
                    }

                    @Override
                    public void onCancel() {
                        XhLogger.d(XhString.decrypt(new byte[]{},
                                new byte[]{}));
                        SDKEventPublisher.getInstance().publish(27);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        XhLogger.d(XhString.decrypt(new byte[]{},
                                        new byte[]{})
                                + error.toString());
                        SDKEventPublisher.getInstance().publish(26);
                    }
                });
        // If link content cannot be shown, the dialog never opens and no event is published.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
        }
    }


    //未初始化时先初始化，返回是否初始化成功
    private boolean isInit(Activity activity) {
        // init may run again here after an earlier failed attempt, and the result reflects this
        // attempt.
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }
}
