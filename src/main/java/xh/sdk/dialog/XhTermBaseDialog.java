/*
 * Base for dialogs that can open the user terms or privacy terms. Each method fetches its document
 * through the Retrofit service and Base64-decodes the content field. It then renders that text as
 * HTML in an XhTermDialog. The calling dialog hides while the terms dialog is open and shows again
 * when it is dismissed. Below API 26 the response is ignored, since java.util.Base64 exists only
 * from that level.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;

import com.google.gson.JsonObject;

import java.util.Base64;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhRetrofitHelper;

public class XhTermBaseDialog extends XhBaseDialog {
    public XhTermBaseDialog(Activity activity, String layoutIdName) {
        super(activity, layoutIdName);
    }

    public XhTermBaseDialog(Activity activity, String styleIdName, String layoutIdName) {
        super(activity, styleIdName, layoutIdName);
    }


    public void showUserTerm() {
        XhRetrofitHelper.getInstance().service().getUserTermContent().enqueue(new XhResponseBaseCallBack<JsonObject>() {
            @Override
            protected void processData(JsonObject jsonObject) {
                // A response without the content field opens nothing.
                if (jsonObject.has(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String content = jsonObject.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString();
                        // new String(bytes) uses the platform default charset, which on Android is
                        // UTF-8.
                        content = new String(Base64.getDecoder().decode(content));
                        // 弹出提示
                        XhTermDialog xhTermDialog = new XhTermDialog(mActivity);
                        xhTermDialog.setTitle(XhString.decrypt(new byte[]{}, new byte[]{}));
                        xhTermDialog.getContentTv().setText(Html.fromHtml(content));
                        xhTermDialog.show();
                        // The dismiss listener is set before this dialog hides, so closing the
                        // terms dialog calls show() to bring this one back.
                        xhTermDialog.setOnDismissListener(dialog -> show());
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Same flow as showUserTerm, against the privacy endpoint and with its own title.
     */
    public void showPrivacyTerm() {
        XhRetrofitHelper.getInstance().service().getPrivacyTermContent().enqueue(new XhResponseBaseCallBack<JsonObject>() {
            @Override
            protected void processData(JsonObject jsonObject) {
                if (jsonObject.has(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String content = jsonObject.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString();
                        content = new String(Base64.getDecoder().decode(content));
                        // 弹出提示
                        XhTermDialog xhTermDialog = new XhTermDialog(mActivity);
                        xhTermDialog.setTitle(XhString.decrypt(new byte[]{}, new byte[]{}));
                        xhTermDialog.getContentTv().setText(Html.fromHtml(content));
                        xhTermDialog.show();
                        xhTermDialog.setOnDismissListener(dialog -> show());
                        dismiss();
                    }
                }
            }
        });
    }
}
