/*
 * Retained at runtime so the publisher can read the event number by reflection each time it
 * publishes.
 */
package xh.sdk.common.base.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 SDKEventReceiver 中接收某个事件的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
