/*
 * Shows a small floating dot in its own WindowManager window that the user can drag, opening a
 * user-center dialog on a quick tap and otherwise sliding to the nearest side edge. The touch
 * listener moves the shared layout params while dragging. On release it either shows the dialog or
 * starts a Timer whose task steps params.x toward the edge every 16 ms, posting each window update
 * to the UI thread. A main-looper Handler message with what == 1, sent with a delay, plays a
 * rotation and then fades the layout to half alpha; a new touch cancels it and restores full
 * alpha. setParams must be called before any touch or snap, since both read mParams.
 */
package xh.sdk.widget.roundview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhUserCenterDialog;
import xh.sdk.tool.XhDataCacheHelper;

public class RoundWindowSmallView extends LinearLayout {
    private static final String TAG = XhString.decrypt(new byte[]{}, new byte[]{});

    /**
     * 记录屏幕的高度
     */
    private int mHeight;

    /**
     * 记录屏幕的宽度
     */
    private int mWidth;

    /**
     * 用于更新小圆点的位置
     */
    private WindowManager mWindowManager;

    /**
     * 小圆点的布局参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * Inflated child whose alpha switches between 1.0 and 0.5, and whose width sets the right-edge
     * target of the snap.
     */
    private  View mLyLayout;


    /**
     * 记录手指上一次的横坐标。
     */
    private float mPrevX;

    /**
     * 记录手指上一次的纵坐标。
     */
    private float mPrevY;

    /**
     * 记录手指按下时的时间
     * 用于区分点击与拖动
     */
    private long mLastTouchDownTime;
    //记录上次点击控件的时间
    private long lastClickTime;

    /**
     * 动画定时器
     */
    private Timer mAnimationTimer;

    /**
     * 定时执行的贴边动画任务
     */
    private AnimationTimerTask mAnimationTask;

    /**
     * 刷新频率的常量
     */
    private final int ANIMATION_PERIOD_TIME = 16;
    /**
     * A press released within 150 ms of ACTION_DOWN counts as a tap, even after some movement; a
     * longer press counts as a drag.
     */
    private final int TOUCH_TIME_THRESHOLD = 150;

    /***
     * 用于延时隐藏小圆点
     * */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            XhLogger.invoke();
            super.handleMessage(msg);
            if (msg.what == 1) {
                hidePop();
            }
        }
    };

    public RoundWindowSmallView(Context context) {
        super(context);
        // Built once and reused for every tap; each dismissal schedules the fade 3000 ms later.
        XhUserCenterDialog userCenterDialog = new XhUserCenterDialog((Activity) context, XhDataCacheHelper.getInstance().getXhLoginInfo());
        userCenterDialog.setOnDismissListener(dialog -> delayedHide(3000));
        mWindowManager = (WindowManager) context.getSystemService(XhString.decrypt(new byte[]{}, new byte[]{}));
        // The width starts from the display metrics and is replaced by the real screen size when a
        // WindowManager is available. The height keeps the display-metrics value, so both clamp
        // bounds come from here.
        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        if (mWindowManager != null) {
            Point outPoint = new Point();
            mWindowManager.getDefaultDisplay().getRealSize(outPoint);
            mWidth = outPoint.x;
        }

        LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, XhString.decrypt(new byte[]{}, new byte[]{})), this);
        mLyLayout = findViewById(ResourcesUtil.getId(context, XhString.decrypt(new byte[]{}, new byte[]{})));
        ImageView subPicIV = findViewById(ResourcesUtil.getId(context, XhString.decrypt(new byte[]{}, new byte[]{})));
        String fullImg = SpHelper.getInstance().getFullImgPath();
        // A saved image path replaces the layout's default picture only when it is non-empty.
        if (!TextUtils.isEmpty(fullImg)) {
            subPicIV.setImageDrawable(Drawable.createFromPath(fullImg));
        }

        this.setOnTouchListener((v, event) -> {

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_MOVE:
                    // The offset since the previous event is added to the window position, and the
                    // previous point is then reset, so each move adds only new finger motion.
                    float addXValue = event.getRawX() - mPrevX;
                    float addYValue = event.getRawY() - mPrevY;

                    mParams.x += addXValue;
                    mParams.y += addYValue;

                    mPrevX = event.getRawX();
                    mPrevY = event.getRawY();

                    // Keeps the whole view on screen: with mWidth 1080 and a view 120 wide, x
                    // stays within 0..960.
                    if (mParams.x < 0) {
                        mParams.x = 0;
                    }
                    if (mParams.x > mWidth - v.getWidth()) {
                        mParams.x = mWidth - v.getWidth();
                    }

                    if (mParams.y < 0) {
                        mParams.y = 0;
                    }
                    if (mParams.y > mHeight - v.getHeight()) {
                        mParams.y = mHeight - v.getHeight();
                    }
                    // updateViewLayout can throw, for example when the view is not attached; the
                    // error is only logged and dragging continues.
                    try {

                        if (mWindowManager != null) {
                            mWindowManager.updateViewLayout(v, mParams);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Stops any running edge slide so it does not fight the new drag.
                    if (mAnimationTimer != null) {
                        mAnimationTimer.cancel();
                    }
                    mLyLayout.setAlpha(1.0f);
                    mLastTouchDownTime = System.currentTimeMillis();
                    // Cancels the pending fade so the dot stays fully visible while it is touched.
                    stopDelayed();
                    mPrevX = event.getRawX();
                    mPrevY = event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL is handled like UP. A tap that is not a fast repeat refreshes
                    // the dialog with the current login info and shows it. A drag, or a repeated
                    // tap, starts the edge slide and schedules the fade.
                    if (isOnClickEvent() && !isFastDoubleClick()) {
                        userCenterDialog.refresh((Activity) context,XhDataCacheHelper.getInstance().getXhLoginInfo());
                        userCenterDialog.show();
                    } else {//移动操作
                        //松开手后开启定时器，做贴边动画
                        mAnimationTimer = new Timer();
                        mAnimationTask = new AnimationTimerTask();
                        mAnimationTimer.schedule(mAnimationTask, 0, ANIMATION_PERIOD_TIME);
                        delayedHide(3000);
                    }

                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so it still reaches the view's own
            // touch handling.
            return false;
        });
    }

    /**
     * 设置布局参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 与上次点击间隔小于500ms时视为快速重复点击，
     * 防止重复打开弹框
     */
    private boolean isFastDoubleClick() {
        // lastClickTime moves only when a tap is accepted. With an accepted tap at t=0, a tap at
        // 300 ms is rejected and one at 600 ms is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        //如果不为快速重复点击 则记录本次点击时间
        else lastClickTime = time;
        return false;
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    /***
     * 设置自己的显示状态,同时判断是否要容许自动隐藏
     * */
    public void setVisibilityState(int visibility) {
        // VISIBLE schedules the fade in 3 s and GONE cancels it; any other value changes only the
        // visibility.
        if (visibility == VISIBLE) {
            delayedHide(3000);
        } else if (visibility == GONE) {
            stopDelayed();
        }
        setVisibility(visibility);
    }

    /**
     * 更新小圆点的位置
     */
    public void updateViewPosition() {
        // Must run on the UI thread after setParams.
        mWindowManager.updateViewLayout(this, mParams);
    }

    public void delayedHide(long delayMillis) {
        XhLogger.invoke();
        Message message = new Message();
        // what = 1 is the code the handler acts on. Each call queues another message, while
        // stopDelayed removes all of them at once.
        message.what = 1;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void stopDelayed() {
        XhLogger.invoke();
        if (handler != null) handler.removeMessages(1);
    }

    /***
     * 隐藏动画：旋转一周后变为半透明
     * */
    public void hidePop() {
        XhLogger.invoke();
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates a float property of this view from 0 to 360 over 600 ms. Only a completed run
        // lowers the alpha.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, XhString.decrypt(new byte[]{}, new byte[]{}), 0.0f, 360.0f).setDuration(600);
        animatorSet.playSequentially(rotationAnimator);
        //给Animator加监听器事件
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The half transparency stays until the next ACTION_DOWN sets alpha back to 1.0.
                mLyLayout.setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * 定时器任务 贴边动画
     */
    class AnimationTimerTask extends TimerTask {
        //目标值
        int mDestX;

        //每一步移动的值
        int mStepX;

        /**
         * The side is chosen by x against half the width, and the static RoundView.isNearLeft
         * records it. Right: mWidth 1080 and x 700 give a step of 38. Left: x 300 gives -30, while
         * x 5 gives min(-1, 0) = -1, so every tick still moves at least one pixel.
         */
        public AnimationTimerTask() {
            //靠右
            if (mParams.x > (mWidth / 2)) {
                RoundView.isNearLeft = false;
                mDestX = mWidth - mLyLayout.getWidth();
                mStepX = (mWidth - mParams.x) / 10;
            }
            //靠左
            else {
                RoundView.isNearLeft = true;
                mDestX = 0;
                mStepX = Math.min(-1, -(mParams.x) / 10);
            }
        }

        @Override
        public void run() {
            //当特别接近时，直接变成 目标地点
            if (Math.abs(mDestX - mParams.x) <= Math.abs(mStepX)) {
                mParams.x = mDestX;
            } else {
                //还需要多几步
                mParams.x += mStepX;
            }
            // run executes on the Timer thread, so only the window update is posted to the UI
            // thread; mParams.x itself is changed on the timer thread.
            ThreadManager.getInstance().runOnUiThread(() -> {
                try {
                    updateViewPosition();
                } catch (Exception e) {
                    Log.d(XhString.decrypt(new byte[]{}, new byte[]{}), e.toString());
                }
            });
            // Cancelling the timer as well as the task ends the timer's thread once the edge is
            // reached.
            if (mParams.x == mDestX) {
                //到达目标地点后停止定时器
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }
}
