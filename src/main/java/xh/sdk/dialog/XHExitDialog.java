/*
 * Shows a dialog with two clickable views: one only closes it, the other publishes event code 15
 * through SDKEventPublisher and then closes it.
 */
package xh.sdk.dialog;

import android.app.Activity;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;

public class XHExitDialog extends XhBaseDialog {
    public XHExitDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            // The event is published before dismiss, so it goes out while the dialog is still
            // showing.
            SDKEventPublisher.getInstance().publish(15);
            dismiss();
        });
    }
}
