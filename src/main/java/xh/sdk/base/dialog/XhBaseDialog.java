/*
 * Base dialog that resolves its style, layout and view ids by resource name through ResourcesUtil.
 * Its text helpers choose between setText and setHint from the suffix of a view's id name. show
 * and dismiss keep the shared dialog set in XHDialogSetHelper current: a dialog is added after it
 * is shown and removed after it is dismissed.
 */
package xh.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.base.tool.XHDialogSetHelper;

public class XhBaseDialog extends Dialog {

    protected Activity mActivity;

    /**
     * Uses a fixed style looked up by a decrypted name and makes the dialog non-cancelable; the
     * three-argument constructor keeps the default cancelable state.
     */
    public XhBaseDialog(Activity activity,String layoutIdName) {
        super(activity, ResourcesUtil.getStyleId(activity, XhString.decrypt("", "")));
        this.setCancelable(false);
        mActivity = activity;
        this.setContentView(ResourcesUtil.getLayoutId(layoutIdName));
    }

    public XhBaseDialog(Activity activity, String styleIdName,String layoutIdName) {
        super(activity,ResourcesUtil.getStyleId(activity,styleIdName));
        mActivity = activity;
        this.setContentView(ResourcesUtil.getLayoutId(layoutIdName));
    }

    /**
     * 按资源名获取控件
     */
    protected <T extends View> T findViewByIdName(String idName) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) this.findViewById(ResourcesUtil.getId(idName));
    }

    /**
     * 翻译并应用文本
     */
    protected <T extends View> T translateTextFromIdName(String idName, String key) {
        String content = LanguageHelper.getInstance().getString(key);
        return setTextFromIdName(idName, content);
    }


    /**
     * The id name's suffix decides the handling: one suffix sets TextView text, one sets an
     * EditText hint, and two others set Button text. A name with none of these suffixes returns
     * the view untouched. A view whose real class does not match its suffix throws
     * ClassCastException.
     */
    protected <T extends View> T setTextFromIdName(String idName, String text) {
        T t = findViewByIdName(idName);
        if (idName.endsWith(XhString.decrypt("", ""))) {
            TextView tv = (TextView) t;
            tv.setText(text);
        } else if (idName.endsWith(XhString.decrypt("", ""))) {
            EditText et = (EditText) t;
            et.setHint(text);
        } else if (idName.endsWith(XhString.decrypt("", "")) || idName.endsWith(XhString.decrypt("", ""))) {
            Button bt = (Button) t;
            bt.setText(text);
        }


        return t;
    }

    protected void toastFormKey(String key){
        ToastUtil.showResStr(key);
    }

    @Override
    public void show() {
        super.show();
        // Added only after super.show returns, so a show that throws leaves the set unchanged.
        XHDialogSetHelper.getInstance().getBaseDialogSet().add(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        XHDialogSetHelper.getInstance().getBaseDialogSet().remove(this);
    }
}
