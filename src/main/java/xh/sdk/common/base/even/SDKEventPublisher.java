/*
 * Reflection-based event bus. Receivers register themselves through weak references. publish walks
 * the live ones and calls every @Subscribe method whose event number matches and whose parameters
 * accept the published arguments. Cleared references are pruned on each publish, and handlers run
 * on the caller's thread outside the lock.
 */
package xh.sdk.common.base.even;

import java.lang.invoke.MethodType;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件发布者：把事件交给每个仍存活的接收者中 {@link Subscribe#event()} 相同、
 * 参数与事件参数相符的方法；没有参数的方法只要事件、不取参数
 */
public class SDKEventPublisher {

    private final List<WeakReference<SDKEventReceiver>> mReceivers = new ArrayList<>();

    private static class InnerHolder {
        private static final SDKEventPublisher sInstance = new SDKEventPublisher();
    }

    public static SDKEventPublisher getInstance() {
        return InnerHolder.sInstance;
    }

    private SDKEventPublisher() {
    }

    synchronized void register(SDKEventReceiver receiver) {
        mReceivers.add(new WeakReference<>(receiver));
    }

    public void publish(int event, Object... args) {
        // A null varargs array, as from publish(e, (Object[]) null), becomes one null argument, so
        // it can still reach a one-parameter handler that takes a reference type.
        Object[] params = args == null ? new Object[]{null} : args;
        for (SDKEventReceiver receiver : liveReceivers()) {
            // getDeclaredMethods skips inherited methods, so @Subscribe methods declared in a
            // superclass of the receiver are never called.
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event && fits(method.getParameterTypes(), params)) {
                    // A zero-parameter handler gets an empty array, whatever was published.
                    invoke(receiver, method, method.getParameterCount() == 0 ? new Object[0] : params);
                }
            }
        }
    }

    private synchronized List<SDKEventReceiver> liveReceivers() {
        List<SDKEventReceiver> receivers = new ArrayList<>();
        // A single pass under the lock collects the live receivers and drops the cleared
        // references. Publishing from the returned copy lets handlers run without the lock, so a
        // handler may create new receivers.
        mReceivers.removeIf(reference -> {
            SDKEventReceiver receiver = reference.get();
            if (receiver != null) {
                receivers.add(receiver);
            }
            return receiver == null;
        });
        return receivers;
    }

    private static boolean fits(Class<?>[] types, Object[] params) {
        if (types.length == 0) {
            return true;
        }
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap maps a primitive to its box, for example int to Integer, so an int parameter
            // accepts an Integer argument; the check is exact, so an Integer argument does not fit
            // a long parameter.
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            // A null argument fits only reference-typed parameters, never primitives.
            if (params[i] == null ? types[i].isPrimitive() : !type.isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object[] params) {
        try {
            // setAccessible lets private handler methods be called.
            method.setAccessible(true);
            method.invoke(receiver, params);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Rethrows the handler's own runtime exception or error directly and wraps checked
            // ones in IllegalStateException; either way, delivery to the remaining handlers stops.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
