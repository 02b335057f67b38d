/*
 * Shows a loading dialog during a login and chooses which email it displays. It also stores the
 * email of this attempt through SpHelper as the last-login tip. The email shown is, in order of
 * preference: the cached email from the last successful login, the email passed in, the previously
 * stored tip, and finally default text. The change link turns off auto-login, clears the cached
 * login info and opens the account login dialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;

public class XhLoginLoadingDialog extends XhBaseDialog {

    public XhLoginLoadingDialog(Activity activity, String email) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // 最后一次成功登录的用户邮箱
        String lastSuccessEmail = XhDataCacheHelper.getInstance().getXhLoginInfo().getEmail();
        // 最后一次发起登录的用户邮箱
        String lastLoginEmail = SpHelper.getInstance().getLastLoginTip();
        // 本次发起登录的用户邮箱
        SpHelper.getInstance().upLastLoginTip(email);
        // 优先使用最后一次成功登录的用户邮箱
        if (!TextUtils.isEmpty(lastSuccessEmail)) {
            // For example, if the cache holds "a@x" and "b@x" is passed in, "a@x" is shown. The
            // tip saved just above is still "b@x".
            email = lastSuccessEmail;
        }
        // 用户邮箱不为空
        if (!TextUtils.isEmpty(email)) {
            setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), email);
        }
        // 用户邮箱为空,预显示|本地最后登录邮箱
        else if (!TextUtils.isEmpty(lastLoginEmail)) {
            // The line above overwrote the tip with this empty email, so the previous tip is
            // written back before it is shown.
            SpHelper.getInstance().upLastLoginTip(lastLoginEmail);
            setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),lastLoginEmail);
        }
        // 用户邮箱为空,显示默认文本
        else {
            translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        }

        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView tvChange = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));


        tvChange.setOnClickListener(v -> {
            // 置为账号登录
            XhDataCacheHelper.getInstance().setAutoLogin(false);
            XhDataCacheHelper.getInstance().setXhLoginInfo(null);
            // The XhLoginDialog constructor shows itself through initData, so no show() call is
            // needed. Auto-login is already off and the login info cleared, so it will not go
            // straight back into auto-login.
            new XhLoginDialog(activity);
            dismiss();
        });

    }
}
