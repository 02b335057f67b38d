/*
 * Singleton holding the set of base dialogs; isShow reports true while the set is non-empty.
 */
package xh.sdk.base.tool;

import java.util.HashSet;
import java.util.Set;

import xh.sdk.base.dialog.XhBaseDialog;

/**
 * 记录正在显示的 SDK 弹窗
 */
public class XHDialogSetHelper {

    private final Set<XhBaseDialog> mBaseDialogSet = new HashSet<>();

    private static class InnerHolder {
        private static final XHDialogSetHelper sInstance = new XHDialogSetHelper();
    }

    public static XHDialogSetHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private XHDialogSetHelper() {
    }

    /**
     * Returns the live HashSet rather than a copy, so callers add and remove dialogs on it
     * directly, and the set itself is not synchronized.
     */
    public Set<XhBaseDialog> getBaseDialogSet() {
        return mBaseDialogSet;
    }

    public boolean isShow() {
        return !mBaseDialogSet.isEmpty();
    }
}
