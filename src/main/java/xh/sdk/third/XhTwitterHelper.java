/*
 * Drives Twitter login and binding through the backend and a web page rather than a native Twitter
 * SDK. getAuth fetches parameters from the server, builds an authorization URL from three fields
 * of the JSON response, and opens it in an XhWebDialog. The credentials come back to a handler
 * subscribed to event 24 on the receiver built in init. Depending on the isBind flag set by login
 * or bind, that handler either binds the account to the current user or logs in through
 * processXhLogin. init has no failure path, so isInit runs it only once.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhWebDialog;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * 封装Twitter相关的所有操作
 */
public class XhTwitterHelper {
    /**
     * 广播事件
     */
    private static SDKEventReceiver sSdkEventReceiver;

    /**
     * 是否已经初始化了
     */
    private boolean isReady;

    /**
     * 标识是绑定Twitter还是登录Twitter,默认是登录
     */
    private boolean isBind;

    /**
     * 登录界面
     */
    private XhBaseDialog mLoginDialog;

    /**
     * 单例封装类
     */
    private static class InnerHolder {
        /**
         * Lazy, JVM-guaranteed single construction, the same as in the Naver helper.
         */
        private static final XhTwitterHelper sInstance = new XhTwitterHelper();
    }

    /**
     * 获取单例封装类对象
     *
     * @return 单例封装类对象
     */
    public static XhTwitterHelper getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * 单例私有构造器
     */
    private XhTwitterHelper() {
    }

    /**
     * 初始化Twitter所有参数
     *
     * @param activity Activity
     */
    public void init(final Activity activity) {
        XhLogger.invoke();

        // 订阅自定义广播事件
        sSdkEventReceiver = new SDKEventReceiver() {

            @Subscribe(event = 24)
            public void twitterAuthSuccess(String userKey, String accessToken, String tokenSecret) {

                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

                // isBind is read when the event arrives, so the most recent login or bind call
                // decides between binding and logging in.
                if (isBind) {

                    XhLogger.invoke();

                    // Xh服务器
                    final XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                    // Unlike Naver, all three values delivered by the event are forwarded:
                    // userKey, accessToken and tokenSecret.
                    XhRetrofitHelper.getInstance().service().bindSns(
                            XhConstants.SnsType.TWITTER.getTypeCode(),
                            xhLoginInfo.getUserId(),
                            xhLoginInfo.getToken(),
                            userKey,
                            accessToken,
                            tokenSecret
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
                                    .add(XhConstants.SnsType.TWITTER.getTypeCode());
                        }
                    });
                } else {
                    processXhLogin(accessToken, userKey, tokenSecret, activity);
                }

            }
        };

        // 标记已经被初始化过了
        isReady = true;
    }

    /**
     * 登录Twitter账户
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

        // 获取Authorization
        getAuth(activity);
    }

    /**
     * 绑定Twitter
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

        // 获取Authorization
        getAuth(activity);
    }

    /**
     * 打开链接进行分享操作
     *
     * @param activity Activity
     * @param title    分享的链接
     */
    public void share(Activity activity, String title) {

        XhLogger.invoke();

        // The title argument is used as a URI and launched with a decrypted intent action;
        // startActivity throws ActivityNotFoundException when no app handles it.
        Uri uri = Uri.parse(title);
        activity.startActivity(new Intent(XhString.decrypt(new byte[]{}, new byte[]{}), uri));
    }

    /**
     * 获取Twitter的授权，弹出弹窗，然后弹出Twitter登录操作
     */
    private void getAuth(final Activity activity) {

        XhRetrofitHelper.getInstance().service().loginSnsParams(
                XhConstants.SnsType.TWITTER.getTypeCode()
        ).enqueue(new XhResponseBaseCallBack<JsonObject>() {

            @Override
            protected void processData(JsonObject data) {

                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

                // The URL is a decrypted base followed by three response values, each preceded by
                // a decrypted separator. Uri.encode escapes reserved characters so a value cannot
                // break the query. If a key is absent, data.get returns null and getAsString
                // throws.
                String url = XhString.decrypt(new byte[]{}, new byte[]{})
                        + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString())
                        + XhString.decrypt(new byte[]{}, new byte[]{})
                        + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString())
                        + XhString.decrypt(new byte[]{}, new byte[]{})
                        + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString());

                // The page only starts authorization; the credentials do not return here but
                // arrive later as the subscribed event handled in init.
                XhWebDialog webDialog = new XhWebDialog(activity, true);
                webDialog.loadUrl(url);
                webDialog.show();
            }
        });
    }

    /**
     * 和服务器进行交互，认证用户的身份
     */
    private void processXhLogin(String accessToken, String userKey, String tokenSecret, final Activity activity) {

        XhRetrofitHelper.getInstance().service().loginSns(
                XhConstants.SnsType.TWITTER.getTypeCode(),
                userKey,
                accessToken,
                tokenSecret
        ).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {

            @Override
            protected void processData(final XhLoginInfo data) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                // 存储全局数据，释放事件
                XhDataCacheHelper.getInstance().processLoginResponse(activity, data, XhConstants.SnsType.TWITTER.getDesc());
                //隐藏登录弹窗
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化
     *
     * @param activity Activity
     */
    private boolean isInit(Activity activity) {
        // Runs init only while isReady is false, which in this class is at most once.
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }
}
