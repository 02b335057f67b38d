/*
 * Binds an email address to the logged-in account in two steps. A get-code click asks the server
 * for a bind-type code for the typed email. A submit click sends the email, code and password
 * through bindEmail. Both requests carry the user id and token of the login info read at
 * construction. A delivered code starts a countdown on the get-code button. The single
 * countDownTimer field, shared by startCountDownTask, cancelCountDownTask and dismiss, keeps one
 * countdown at a time.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XHEmailBindDialog extends XhBaseDialog {
    private CountDownTimer countDownTimer;

    public XHEmailBindDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        View backBtn = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        backBtn.setOnClickListener(v -> {
            dismiss();
        });
        EditText editEmail = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText editCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText editPassword = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // Read once here and captured by both click handlers, so this same object supplies the
        // credentials and is the one updated after a successful bind.
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();

        View btnGetCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        btnGetCode.setOnClickListener(v -> {
            String emailStr = editEmail.getText().toString();
            // An empty email ends the click silently: no toast, no request and no event report.
            if (TextUtils.isEmpty(emailStr)) {
                return;
            }
            XhRetrofitHelper.getInstance()
                    .service()
                    .code(xhLoginInfo.getUserId(),
                            xhLoginInfo.getToken(),
                            emailStr,
                            XhConstants.EmailCodeType.BIND.getTypeCode())
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            // The countdown starts only from processData, so it starts only once
                            // data is delivered; the clicked view itself becomes the countdown
                            // button.
                            startCountDownTask((TextView) v);
                        }
                    });
            // Runs right after enqueue, before any response, so every click with a non-empty email
            // is reported whatever the outcome.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL_CODE);
        });
        View btnSubmit = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        btnSubmit.setOnClickListener(v -> {
            String emailStr = editEmail.getText().toString();
            String codeStr = editCode.getText().toString();
            String passwordStr = editPassword.getText().toString();
            // Fields are checked in the order email, code, password; the first empty one shows its
            // own toast and ends the click.
            if (TextUtils.isEmpty(emailStr)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (TextUtils.isEmpty(passwordStr)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            XhRetrofitHelper.getInstance()
                    .service()
                    .bindEmail(xhLoginInfo.getUserId(), xhLoginInfo.getToken(), emailStr, codeStr, passwordStr)
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                            // The new email is set on the captured login info, which is then
                            // written back to the cache.
                            xhLoginInfo.setEmail(emailStr);
                            XhDataCacheHelper.getInstance().setXhLoginInfo(xhLoginInfo);
                            dismiss();
                        }
                    });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL_SUBMIT);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
    }

    protected void startCountDownTask(TextView btnGetCode) {
        // Cancelling first runs the old timer's onFinish, so a repeat call resets the button
        // before a new timer replaces the field.
        cancelCountDownTask();
        // On the first tick the label shows 60300 / 1000 = 60 by integer division, then one less
        // each second.
        countDownTimer = new CountDownTimer(60300, 1000) {

            public void onTick(long millisUntilFinished) {
                btnGetCode.setEnabled(false);
                btnGetCode.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            // Also called directly by cancelCountDownTask, so the button is re-enabled and
            // relabelled whether the timer ran out or was stopped.
            public void onFinish() {
                btnGetCode.setEnabled(true);
                String  emailGetString = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                btnGetCode.setText(emailGetString);
                Drawable drawableByName = ResourcesUtil.getDrawableByName(btnGetCode.getContext(), XhString.decrypt(new byte[]{}, new byte[]{}));
                btnGetCode.setBackground(drawableByName);
            }

        }.start();
        // Runs after the old timer's onFinish set its background, so this background replaces it.
        Drawable drawableByName = ResourcesUtil.getDrawableByName(btnGetCode.getContext(), XhString.decrypt(new byte[]{}, new byte[]{}));
        btnGetCode.setBackground(drawableByName);
    }

    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel does not call onFinish itself, so it is called here to return the button to
            // its idle state.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any countdown stops once the dialog closes, whether by back, a successful bind or an
        // outside call.
        cancelCountDownTask();
    }
}
