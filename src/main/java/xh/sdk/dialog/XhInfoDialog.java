/*
 * A reusable two-button message dialog. The constructor finds the content view and translates the
 * cancel and confirm labels. Getters then hand all three views to the caller, who fills in the
 * text and attaches click handlers.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.constanst.XhString;

public class XhInfoDialog extends XhBaseDialog {

    private final TextView mContentTv;
    private final Button mCancelBtn;
    private final Button mSureBtn;

    public XhInfoDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        mContentTv = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // No listeners are attached here, so neither button does anything until a caller sets one.
        mCancelBtn = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        mSureBtn = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    public Button getCancelBtn() {
        return mCancelBtn;
    }

    public Button getSureBtn() {
        return mSureBtn;
    }
}
