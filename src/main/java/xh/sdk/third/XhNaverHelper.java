/*
 * Wraps Naver ID login and the Naver game lounge SDK (NNGLink) behind one lazily created
 * singleton. init reads the client id, secret, name and lounge id from string resources. It starts
 * the lounge module only when a usable lounge id is present, then always initializes Naver ID
 * login and sets isReady. Every public entry point except logout and enableScreenShotDetector goes
 * through isInit, which runs init on first use. login and bind both call callLoginNaver, and the
 * isBind flag they set decides whether the resulting access token is bound to the current user or
 * exchanged for a session in processXhLogin.
 */
package xh.sdk.third;

import android.app.Activity;
import android.text.TextUtils;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nng.android.sdk.NNGCallbackListener;
import com.navercorp.nng.android.sdk.NNGLink;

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

/**
 * NaverLogin所有操作的入口封装类
 */
public class XhNaverHelper {
    /**
     * 广播事件
     */
    private static SDKEventReceiver sSdkEventReceiver;

    /**
     * 是否已经初始化了
     */
    private boolean isReady;

    /**
     * 是否是绑定的操作(不是是登录的操作),默认是登录
     */
    private boolean isBind;

    /**
     * clientId from ResourcesUtil
     */
    private String clientId = "";

    /**
     * clientSecret from ResourcesUtil
     */
    private String clientSecret = "";

    /**
     * clientName from ResourcesUtil
     */
    private String clientName = "";

    /**
     * loungeId from ResourcesUtil
     */
    private String loungeId = "";

    /**
     * 登录界面
     */
    private XhBaseDialog mLoginDialog;

    /**
     * 单例封装类
     */
    private static class InnerHolder {
        /**
         * The holder class is loaded only when getInstance first touches it, so the instance is
         * created lazily, and JVM class initialization guarantees it is built once even across
         * threads.
         */
        private static final XhNaverHelper sInstance = new XhNaverHelper();
    }

    /**
     * 获取单例封装类对象
     *
     * @return 单例封装类对象
     */
    public static XhNaverHelper getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * 单例私有构造器
     */
    private XhNaverHelper() {
    }

    /**
     * 初始化Naver所有参数
     *
     * @param activity Activity
     */
    public void init(final Activity activity) {

        XhLogger.invoke();

        // 资源文件里，没有配置Naver参数，不进行Naver相关的任何操作
        if (ResourcesUtil.getStringId(activity, XhString.decrypt(new byte[]{}, new byte[]{})) == 0) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        // 获取资源文件中，Naver配置的相关参数
        clientId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        clientSecret = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        clientName = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        loungeId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));


        // The lounge module starts only when a second resource exists, loungeId is non-empty, and
        // the decrypted reference string does not end with loungeId; the isEmpty test comes first
        // because any string ends with an empty one.
        if (ResourcesUtil.getStringId(activity, XhString.decrypt(new byte[]{}, new byte[]{})) == 0
                || TextUtils.isEmpty(loungeId)
                || XhString.decrypt(new byte[]{}, new byte[]{}).endsWith(loungeId)
                ) {

            // 如果loungeID没有设置，则不初始化 NaverLink
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

        } else {

            // 初始化Naver Link
            NNGLink.initModule(activity, loungeId, clientId, clientSecret);

            // 关闭截屏检测
            NNGLink.enableScreenShotDetector(false);

        }

        // 1.초기화
        NaverIdLoginSDK.INSTANCE.initialize(activity, clientId, clientSecret, clientName);

        // 标记已经被初始化过了
        isReady = true;

        // Set a listener to catch NNGCallbackListener.
        NNGLink.setSdkLoadListener(new NNGCallbackListener() {
            @Override
            public void onSdkDidLoaded() {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onSdkDidUnloaded() {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onCallInGameMenuCode(String inGameMenuCode) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + inGameMenuCode);
            }
        });

    }

    /**
     * 绑定Naver账户
     *
     * @param activity activity
     */
    public void bind(Activity activity) {

        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

        // 初始化
        if (!isInit(activity)) {
            return;
        }

        // 标注，为绑定的操作
        isBind = true;

        // 如果初始化了，就进行操作
        if (isInit(activity)) {
            callLoginNaver(activity);
        }
    }

    /**
     * 调用Naver的认证接口
     */
    private void callLoginNaver(final Activity activity) {

        // On success the access token is read from the SDK singleton rather than passed into the
        // callback.
        NaverIdLoginSDK.INSTANCE.authenticate(activity, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {

                // Login 成功后，获取相关的参数
                String accessToken = NaverIdLoginSDK.INSTANCE.getAccessToken();

                // 绑定操作
                if (isBind) {

                    XhLogger.invoke();

                    // Xh服务器
                    final XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();

                    XhRetrofitHelper.getInstance().service().bindSns(
                            XhConstants.SnsType.NAVER.getTypeCode(),
                            xhLoginInfo.getUserId(),
                            xhLoginInfo.getToken(),
                            "", // userKey
                            accessToken, // accessToken
                            ""  // tokenSecret
                    ).enqueue(new XhResponseBaseCallBack<Void>() {

                        @Override
                        protected void processData(Void data) {

                            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                            ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));

                            // 更新缓存
                            XhDataCacheHelper
                                    .getInstance()
                                    .getXhLoginInfo()
                                    .getSnsList()
                                    .add(XhConstants.SnsType.NAVER.getTypeCode());
                        }
                    });
                } else {
                    // 登录操作
                    processXhLogin(accessToken, "", "", activity);
                }
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                // Both failure callbacks log the SDK's last error code and description instead of
                // their own parameters; only onError also shows the description to the user as a
                // toast.
                XhLogger.e(String.format(
                        XhString.decrypt(new byte[]{}, new byte[]{}),
                        NaverIdLoginSDK.INSTANCE.getLastErrorCode(),
                        NaverIdLoginSDK.INSTANCE.getLastErrorDescription()));
            }

            @Override
            public void onError(int errorCode, String message) {
                XhLogger.e(String.format(
                        XhString.decrypt(new byte[]{}, new byte[]{}),
                        NaverIdLoginSDK.INSTANCE.getLastErrorCode(),
                        NaverIdLoginSDK.INSTANCE.getLastErrorDescription()));
                ToastUtil.showRawMsg(NaverIdLoginSDK.INSTANCE.getLastErrorDescription());
            }
        });
    }

    /**
     * 登录Naver账户
     *
     * @param activity activity
     */
    public void login(Activity activity, XhBaseDialog dialog) {

        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

        // 初始化
        if (!isInit(activity)) {
            return;
        }

        // 标注为非绑定操作
        isBind = false;

        // 初始化Dialog
        this.mLoginDialog = dialog;

        callLoginNaver(activity);
    }

    /**
     * 退出Naver账户
     */
    public void logout() {
        // logout checks isReady directly instead of calling isInit, so it never triggers init and
        // does nothing until init has succeeded.
        if (isReady) {
            NaverIdLoginSDK.INSTANCE.logout();
        }
    }

    /**
     * 打开首页
     */
    public void startHome(Activity activity) {
        // This and the following lounge calls run only when isInit returns true; otherwise they do
        // nothing.
        if (isInit(activity)) {
            NNGLink.startHome(activity);
        }
    }

    /**
     * 关闭SDK
     */
    public void finishSdk(Activity activity) {
        if (isInit(activity)) {
            NNGLink.finishSdk();
        }
    }

    /**
     * 意外发生对话框
     */
    public void startSorry(Activity activity) {
        if (isInit(activity)) {
            NNGLink.startSorry(activity);
        }
    }

    /**
     * 打开指定的公告板
     */
    public void startBoard(Activity activity, int requestCode) {
        if (isInit(activity)) {
            NNGLink.startBoard(activity, requestCode);
        }
    }


    /**
     * 打开帖子
     */
    public void startFeed(Activity activity, long itemId, boolean isEdit) {
        if (isInit(activity)) {
            NNGLink.startFeed(activity, itemId, isEdit);
        }
    }

    /**
     * 开启或关闭截屏检测
     */
    public void enableScreenShotDetector(boolean enable) {
        // This call is not guarded by isInit and reaches NNGLink even before init has run.
        NNGLink.enableScreenShotDetector(enable);
    }

    /**
     * 获取国家代码，未初始化时返回默认值
     */
    public String getCountryCode(Activity activity) {
        if (isInit(activity)) {
            return NNGLink.getCountryCode(activity);
        }
        // When initialization fails, a fixed decrypted value is returned instead of asking
        // NNGLink.
        return XhString.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 和服务器进行交互，认证用户的身份
     */
    private void processXhLogin(final String accessToken, String userKey, String tokenSecret, final Activity activity) {

        XhRetrofitHelper.getInstance().service().loginSns(
                XhConstants.SnsType.NAVER.getTypeCode(),
                userKey,
                accessToken,
                tokenSecret
        ).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {

            @Override
            protected void processData(XhLoginInfo data) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                // 存储全局数据，释放事件
                // 需传递sns type
                XhDataCacheHelper.getInstance().processLoginResponse(activity, data, XhConstants.SnsType.NAVER.getDesc());
                //隐藏登录弹窗
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * 是否已经初始化，如果没有初始化，则调用初始化
     *
     * @param activity activity
     */
    private boolean isInit(Activity activity) {
        // Lazy initialization: init runs on every call until it succeeds, so each call with
        // missing resources reads them again and returns false.
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }
}
