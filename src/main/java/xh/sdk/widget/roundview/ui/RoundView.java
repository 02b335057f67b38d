/*
 * Singleton that adds the floating ball view to an activity's window and removes it again.
 * showRoundView does nothing while a ball is already shown, and closeRoundView hides, detaches and
 * forgets it, so the two calls pair up and can repeat. The window manager from the last show is
 * kept so the view is removed from the same window manager.
 */
package xh.sdk.widget.roundview.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import xh.sdk.common.base.XhLogger;

/**
 * 登录后的悬浮球：在游戏界面上方显示 {@link RoundWindowSmallView}
 */
public class RoundView {

    /**
     * 悬浮球是否贴在左边
     */
    public static boolean isNearLeft = true;

    private RoundWindowSmallView mSmallView;
    private WindowManager mWindowManager;

    private static class InnerHolder {
        private static final RoundView sInstance = new RoundView();
    }

    public static RoundView getInstance() {
        return InnerHolder.sInstance;
    }

    private RoundView() {
    }

    public void showRoundView(Activity activity) {
        XhLogger.invoke();
        if (mSmallView != null) {
            return;
        }
        RoundWindowSmallView smallView = new RoundWindowSmallView(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application window type attaches the ball to the activity's window through its
        // WindowManager, so no overlay permission is needed.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the ball still reach
        // the game.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On a 1080×2340 screen, the ball starts at (0, 1170) when isNearLeft is true, and at
        // (1080, 1170) when it is false.
        params.x = isNearLeft ? 0 : width;
        params.y = height / 2;
        smallView.setParams(params);
        mWindowManager = activity.getWindowManager();
        mWindowManager.addView(smallView, params);
        smallView.setVisibilityState(View.VISIBLE);
        mSmallView = smallView;
    }

    public void closeRoundView() {
        XhLogger.invoke();
        if (mSmallView == null) {
            return;
        }
        mSmallView.setVisibilityState(View.GONE);
        // removeViewImmediate detaches the view synchronously, so a following showRoundView can
        // add a new view at once.
        mWindowManager.removeViewImmediate(mSmallView);
        mSmallView = null;
    }
}
