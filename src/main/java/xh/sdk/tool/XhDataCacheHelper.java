/*
 * Keeps the session's game, login and role info plus an auto-login flag in one shared instance,
 * and runs the steps after a successful login. processLoginResponse stores the login info, shows a
 * loading dialog and sends registration or login reports at once. Two seconds later, on the UI
 * thread, it finishes the login: it publishes event 4, offers the update dialog, shows the
 * floating view and shows the guest tip. Event 13 on sSdkEvent clears the login info through the
 * same setter and closes the floating view.
 */
package xh.sdk.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhGuestTipsDialog;
import xh.sdk.dialog.XhInfoDialog;
import xh.sdk.dialog.XhLoginLoadingDialog;
import xh.sdk.third.XhFacebookHelper;
import xh.sdk.third.XhGoogleHelper;
import xh.sdk.third.XhNaverHelper;
import xh.sdk.third.pay.XhCommonPayHelper;
import xh.sdk.widget.roundview.ui.RoundView;

/**
 * 数据缓存管理类
 */
public class XhDataCacheHelper {
    public static Object xhObject;
    private boolean isAutoLogin = true;

    /**
     * Going through setXhLoginInfo(null) also clears the saved user info, the report uid and the
     * third-party sign-ins.
     */
    private static final SDKEventReceiver sSdkEvent = new SDKEventReceiver() {
        @Subscribe(event = 13)
        public void onLogoutSuccess() {
            XhLogger.invoke();
            XhDataCacheHelper.getInstance().setXhLoginInfo(null);
            // 关闭浮标
            RoundView.getInstance().closeRoundView();
        }
    };

    private static class InnerHolder {
        private static final XhDataCacheHelper sInstance = new XhDataCacheHelper();
    }

    private XhDataCacheHelper() {
    }

    public static XhDataCacheHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private XhGameInfo xhGameInfo;
    private XhLoginInfo xhLoginInfo;
    private XhRoleInfo xhRoleInfo;

    public XhGameInfo getXhGameInfo() {
        return xhGameInfo;
    }

    public void setXhGameInfo(XhGameInfo xhGameInfo) {
        this.xhGameInfo = xhGameInfo;
    }

    public XhLoginInfo getXhLoginInfo() {
        return xhLoginInfo;
    }

    public void setXhLoginInfo(XhLoginInfo xhLoginInfo) {
        // Kept in memory first, then persisted on every call, null included.
        this.xhLoginInfo = xhLoginInfo;

        // Gson turns null into the text "null", so a logout still overwrites the saved user info.
        String userInfoJson = CommonUtils.sGson.toJson(xhLoginInfo);

        SpHelper.getInstance().saveUserInfo(userInfoJson);

        // Null means logout: the report uid and last-login tip are blanked and the Facebook,
        // Google and Naver helpers sign out.
        if (null == xhLoginInfo) {
            ReportHelper.getInstance().setUid("");
            SpHelper.getInstance().upLastLoginTip("");

            XhFacebookHelper.getInstance().logout();
            XhGoogleHelper.getInstance().logout();
            XhNaverHelper.getInstance().logout();
        } else {
            ReportHelper.getInstance().setUid(xhLoginInfo.getUserId());
        }
    }

    public XhRoleInfo getXhRoleInfo() {
        return xhRoleInfo;
    }

    public void setXhRoleInfo(XhRoleInfo xhRoleInfo) {
        this.xhRoleInfo = xhRoleInfo;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.isAutoLogin = autoLogin;
    }


    /**
     * 处理登录成功回调
     */
    public void processLoginResponse(Activity activity, XhLoginInfo xhLoginInfo, String loginType) {
        XhLogger.invoke();
        // 缓存登录数据
        setXhLoginInfo(xhLoginInfo);

        // 转圈圈
        XhLoginLoadingDialog loginLoadingDialog = new XhLoginLoadingDialog(activity, loginType);
        loginLoadingDialog.show();

        // Runs 2000 ms later on the UI thread; if the loading dialog is no longer showing by then,
        // none of these steps run.
        ThreadManager.getInstance().runOnUiThreadDelayed(() -> {
            if (loginLoadingDialog.isShowing()) {
                XhDataCacheHelper.getInstance().setAutoLogin(true);
                loginLoadingDialog.dismiss();
                // 登录成功
                SDKEventPublisher.getInstance().publish(4, xhLoginInfo.getUserInfo());
                // 升级
                forceUpdate(activity, xhLoginInfo);

                // 浮标
                if (XhDataCacheHelper.getInstance().getXhGameInfo().isShowFloat()) {
                    // Game info must already be set when this runs, since isShowFloat is read on
                    // it directly.
                    RoundView.getInstance().showRoundView(activity);
                }

                // 需要绑定时弹出提示
                boolean firstLogin = !SpHelper.getInstance().getBooleanValue(XhString.decrypt(
                        new byte[]{}, new byte[]{}
                ));
                // Shown when the server asks for it and SpHelper returns false for the decoded
                // key.
                if (xhLoginInfo.isOpenBindWin() && firstLogin) {
                    XhLogger.invoke();
                    new XhGuestTipsDialog(activity).show();
                }
            }
        }, 2000);

        //注册or登录上报sdk
        if (xhLoginInfo.isReg()) {
            // Registration and login reports go out immediately, before the delayed block.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_REG);
            ReportHelper.getInstance().report(activity, ReportHelper.EventName.REGISTRATION);
        } else {
            // Returning users get a history query and one polling run; with times = 1 it stops
            // after its second handled response.
            XhCommonPayHelper.getInstance().queryHistory(activity);
            XhCommonPayHelper.getInstance().reportRecord(activity, 1);
        }

        // Anonymous HashMap subclass filled in its initializer with the user id under a decoded
        // key.
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(XhString.decrypt(
                        new byte[]{}, new byte[]{}
                ), xhLoginInfo.getUserId());
            }
        };
        // Sent for both new and returning users.
        ReportHelper.getInstance().report(activity, ReportHelper.EventName.LOGIN, map);
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_LOGIN);
    }

    /**
     * 判断版本更新
     */
    private void forceUpdate(Activity activity, XhLoginInfo xhLoginInfo) {
        boolean isUpdate = xhLoginInfo.isUpdate();
        boolean isForceUpdate = xhLoginInfo.isForceUpdate();

        // Nothing is shown unless isUpdate is set, and the dialog cannot be cancelled by back or
        // outside taps.
        if (isUpdate) {
            final String updateUrl = xhLoginInfo.getUrl();
            XhInfoDialog xhInfoDialog = new XhInfoDialog(activity);
            xhInfoDialog.getContentTv().setText(xhLoginInfo.getContent());
            xhInfoDialog.getCancelBtn().setOnClickListener(v -> {
                // A forced update keeps the dialog open and publishes event 15; otherwise cancel
                // just closes it.
                if (isForceUpdate) {
                    SDKEventPublisher.getInstance().publish(15);
                } else {
                    xhInfoDialog.dismiss();
                }
            });
            xhInfoDialog.getSureBtn().setOnClickListener(v -> {
                // Opens the URL with an intent action from XhString.decrypt and leaves the dialog
                // open, so it remains on return.
                Uri uri = Uri.parse(updateUrl);
                activity.startActivity(new Intent(XhString.decrypt(
                        new byte[]{}, new byte[]{}
                ), uri));
            });
            xhInfoDialog.setCancelable(false);
            xhInfoDialog.show();
        }
    }


}
