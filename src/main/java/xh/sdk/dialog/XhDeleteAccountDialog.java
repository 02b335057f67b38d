/*
 * Account deletion confirmation dialog. It shows a localized warning and requires the user to type
 * a localized confirmation phrase. Only then does it send a cancel-account request with the cached
 * user id and token. When the response data is delivered, the dialog publishes SDK event 13 and
 * closes; the cancel button just closes it.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhDeleteAccountDialog extends XhBaseDialog {
    public XhDeleteAccountDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));

        // The warning is two localized strings joined with no separator.
        String text = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView textView = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        textView.setText(text);
        EditText editText = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        View confirm = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        confirm.setOnClickListener(view -> {
            // the typed text must match the localized confirmation phrase
            if (!editText.getText().toString().equals(LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})))) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
            // The request runs asynchronously, and the dialog stays open until processData
            // receives the response.
            XhRetrofitHelper.getInstance().service().cancelAccount(xhLoginInfo.getUserId(), xhLoginInfo.getToken())
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    SDKEventPublisher.getInstance().publish(13);
                    dismiss();
                }
            });
            // Reported on every submit that passes the phrase check, right after the request is
            // queued and before any response arrives.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_ACCOUNT_CANCEL_SUBMIT);

        });

        View cancel = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        cancel.setOnClickListener(view -> dismiss());
    }
}
