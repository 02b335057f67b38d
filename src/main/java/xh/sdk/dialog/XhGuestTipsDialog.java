/*
 * Warns a guest user with a message taken from the cached login info and offers to bind an email.
 * The checkbox has no button of its own to confirm it. Its listener writes the checked state to
 * shared preferences on every toggle, so the stored value tracks the last toggle.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.CheckBox;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;

public class XhGuestTipsDialog extends XhBaseDialog {
    public XhGuestTipsDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{}));
        // The cached login info is dereferenced directly, so it must already be present when this
        // dialog is built.
        setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhDataCacheHelper.getInstance().getXhLoginInfo().getOpenBindWinMsg());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{}));
        CheckBox noTipsCb = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        noTipsCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpHelper.getInstance().putBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}), isChecked);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
        // The bind dialog is shown before this one is dismissed.
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            new XHEmailBindDialog(mActivity).show();
            dismiss();
        });
    }
}
