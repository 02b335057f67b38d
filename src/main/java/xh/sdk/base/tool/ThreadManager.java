/*
 * Gives the SDK three places to run work: the main thread through a Handler, a single worker that
 * runs tasks one at a time in submission order, and a single scheduler thread for delayed or
 * repeating jobs. The instance is built on the first getInstance call with double-checked locking.
 * The volatile field keeps other threads from seeing a partly built object.
 */
package xh.sdk.base.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.XhString;

/**
 * @Description 线程的管理
 */
public class ThreadManager {

    private static volatile ThreadManager sInstance;
    /**
     * With core and maximum size 1 and a queue bounded at 64, at most 65 tasks can be pending: one
     * running and 64 waiting. A 66th submit is refused by the default AbortPolicy with
     * RejectedExecutionException.
     */
    private final ThreadPoolExecutor mSingleThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MINUTES,
            new LinkedBlockingQueue<>(64),
            runnable -> new Thread(runnable,XhString.decrypt("", "")));
    /**
     * Only one core thread serves both delayed and repeating tasks, so a slow task here holds back
     * every other one.
     */
    private final ScheduledThreadPoolExecutor mScheduledThreadPool = new ScheduledThreadPoolExecutor(1,
            runnable -> new Thread(runnable,XhString.decrypt("", "")));


    private final Handler mHandler;

    /**
     * 获取单例
     *
     * @return 实例化对象
     */
    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 构造函数
     */
    private ThreadManager() {
        // Binding to the main Looper, not the caller's, lets getInstance run on any thread, even
        // one without a Looper.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 子线程切换主线程
     *
     * @param runnable runnable
     */
    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 在UI线程执行任务
     *
     * @param runnable runnable
     * @param delay    延迟时间
     */
    public void runOnUiThreadDelayed(Runnable runnable, int delay) {
        // delay is passed straight to Handler.postDelayed, so it is in milliseconds.
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * 执行有序的任务
     *
     * @param runnable runnable
     */
    public Future<?> executeOrderTask(Runnable runnable) {
        // An exception thrown by the runnable is stored in the returned Future and is not reported
        // in any other way.
        return mSingleThreadPool.submit(runnable);
    }

    /**
     * 执行定时任务
     *
     * @param command      runnable
     * @param initialDelay 首次执行延时
     * @param delay        延时
     * @param timeUnit     时间单位
     * @return future对象
     */
    public ScheduledFuture<?> executeScheduledTask(Runnable command, long initialDelay, long delay,
                                                   TimeUnit timeUnit) {
        // The delay runs from the end of one run to the start of the next. If a run throws, the
        // later runs are cancelled.
        return mScheduledThreadPool.scheduleWithFixedDelay(command, initialDelay, delay, timeUnit);
    }

    /**
     * 执行任务
     *
     * @param command  runnable
     * @param delay    延时
     * @param timeUnit 时间单位
     * @return future对象
     */
    public ScheduledFuture<?> executeTask(Runnable command, long delay, TimeUnit timeUnit) {
        // Runs once after the delay. Cancelling the returned future before then stops it.
        return mScheduledThreadPool.schedule(command, delay, timeUnit);
    }
}
