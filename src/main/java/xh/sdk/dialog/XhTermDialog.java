/*
 * Shows a terms text. The constructor binds the content view and makes two views close the dialog.
 * Callers then fill the text through getContentTv and the title through setTitle.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.TextView;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.constanst.XhString;

/**
 * @Description: 协议
 */
public class XhTermDialog extends XhBaseDialog {
    /**
     * Bound once in the constructor and exposed so callers can set HTML content after
     * construction.
     */
    private final TextView mContentTv;

    public XhTermDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        mContentTv = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    public void setTitle(String sTitle) {
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), sTitle);
    }
}
