/*
 * Keeps a process-wide Application reference, either set directly with setApplication or looked up
 * by reflection on the first read while it is unset. The lookup loads a class named by a decoded
 * string and calls one of its public no-argument methods with no receiver. A failed lookup is
 * logged and leaves the field null, so the next call tries again.
 */
package xh.sdk.common.base;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description 得到Application的对象
 */
public class AppGlobals {

    /**
     * Neither volatile nor guarded by a lock, so two threads may both run the lookup at the same
     * time.
     */
    private static Application sApplication;

    /**
     * 获取Application对象
     *
     * @return 返回Application对象
     */
    public static Application getApplication() {
        if (sApplication == null) {
            try {
                Class<?> atClass=Class.forName(XhString.decrypt(new byte[]{}, new byte[]{}));
                Method  atMethod=atClass.getMethod(XhString.decrypt(new byte[]{}, new byte[]{}));
                // Passing null as the receiver works only when the looked-up method is static.
                sApplication = (Application) atMethod.invoke(null, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                    ClassNotFoundException e) {
                // Only the four listed reflection exceptions land here, and the caller then gets
                // null.
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        return sApplication;
    }

    /**
     * 设置Application对象
     *
     * @param application Application对象
     */
    public static void setApplication(Application application) {
        AppGlobals.sApplication = application;
    }
}
