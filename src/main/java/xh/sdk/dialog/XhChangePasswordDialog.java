/*
 * Resets the password of a given account. A get-code click requests a forget-password code for
 * that account. A submit click sends the account, the typed code and the new password through
 * foundPassword. When no login info is cached, the back button and a successful reset each
 * construct a new XhLoginDialog before this dialog closes. A single countDownTimer field, shared
 * by startCountDownTask, cancelCountDownTask and dismiss, keeps one countdown at a time on the
 * get-code button.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhChangePasswordDialog extends XhBaseDialog {
    private CountDownTimer countDownTimer;


    /**
     * account is the target of both requests; when isQuickCountDown is true, the get-code button
     * is locked from the moment the dialog is built.
     */
    public XhChangePasswordDialog(Activity activity, String account, boolean isQuickCountDown) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        View btnBack = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        btnBack.setOnClickListener(v -> {
            if (XhDataCacheHelper.getInstance().getXhLoginInfo() == null) {
                new XhLoginDialog(activity);
            }
            dismiss();
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText edtCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText edtPassword = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button btnGetCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button btnSubmit = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        btnGetCode.setOnClickListener(v -> {
            XhRetrofitHelper.getInstance()
                    .service()
                    .code("",
                            "",
                            account,
                            XhConstants.EmailCodeType.FORGET_PASSWORD.getTypeCode())
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            startCountDownTask(btnGetCode);
                            // Reported only from processData, after the code request delivers
                            // data, unlike the submit report, which is sent on each valid click.
                            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET_CODE);
                        }
                    });
        });
        btnSubmit.setOnClickListener(v -> {
            String codeStr = edtCode.getText().toString();
            String passwordStr = edtPassword.getText().toString();
            // Code is checked before password; the first empty field shows its own toast and ends
            // the click without a request.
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
                    .foundPassword(account, codeStr, passwordStr)
                    .enqueue(new XhResponseBaseCallBack<XhGameInfo>() {
                        @Override
                        protected void processData(XhGameInfo data) {
                            toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                            if (XhDataCacheHelper.getInstance().getXhLoginInfo() == null) {
                                new XhLoginDialog(activity);
                            }
                            dismiss();
                        }
                    });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET_SUBMIT);
        });
        if (isQuickCountDown) {
            startCountDownTask(btnGetCode);
        }
    }


    protected void startCountDownTask(TextView btnGetCode) {
        cancelCountDownTask();
        // On the first tick the label shows 60300 / 1000 = 60 by integer division, then one less
        // each second.
        countDownTimer = new CountDownTimer(60300, 1000) {
            public void onTick(long millisUntilFinished) {
                btnGetCode.setEnabled(false);
                btnGetCode.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            // Also called by cancelCountDownTask, so a stopped countdown resets the button the
            // same way as a finished one; the background is left unchanged here.
            public void onFinish() {
                btnGetCode.setEnabled(true);
                String  emailGetString = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                btnGetCode.setText(emailGetString);
            }

        }.start();
    }

    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel does not call onFinish itself, so it is called here to re-enable the button
            // and restore its label.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so any countdown, including one started through
        // isQuickCountDown, stops when the dialog closes.
        cancelCountDownTask();
    }


}
