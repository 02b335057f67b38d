/*
 * Collects an email address and asks the server, through the shared Retrofit service, to send a
 * code for the forget-password flow. The back control dismisses this dialog and builds a login
 * dialog in its place. Tapping the send button with an empty email shows a toast and sends
 * nothing. Otherwise the request is enqueued asynchronously, and the next steps run only once the
 * callback reaches processData.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhRetrofitHelper;

public class XhForgetPasswordDialog extends XhBaseDialog {
    public XhForgetPasswordDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            dismiss();
            new XhLoginDialog(activity);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // The field is captured here so the click listener reads the email text at click time, not
        // at construction.
        EditText emailEt = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button codeBtn = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        codeBtn.setOnClickListener(v -> {
            String email = emailEt.getText().toString();
            if (TextUtils.isEmpty(email)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // The two leading arguments are passed as empty strings, and the type code comes from
            // the FORGET_PASSWORD entry.
            XhRetrofitHelper.getInstance().service().code("", "", email, XhConstants.EmailCodeType.FORGET_PASSWORD.getTypeCode()).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    // Order on success: close this dialog, open the change-password dialog for the
                    // same email, then report the analytics event.
                    dismiss();
                    new XhChangePasswordDialog(activity, email, true).show();
                    AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET_CODE);
                }
            });
        });
    }
}
