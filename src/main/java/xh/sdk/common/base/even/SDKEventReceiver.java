/*
 * Base class whose constructor registers each new instance with the publisher.
 */
package xh.sdk.common.base.even;

/**
 * 事件接收者：创建时即注册，发布者只弱引用它，
 * 持有者把引用置空后便不再接收事件
 */
public abstract class SDKEventReceiver {

    protected SDKEventReceiver() {
        SDKEventPublisher.getInstance().register(this);
    }
}
