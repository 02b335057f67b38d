/*
 * Checks how SDKEventPublisher matches a published event number and argument list to the
 * @Subscribe methods of live receivers. The publisher is a process-wide singleton that holds
 * receivers weakly, so each test keeps its receiver alive with Reference.reachabilityFence until
 * its checks are done.
 */
package xh.sdk.common.base.even;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SDKEventPublisherTest {

    private final List<String> calls = new ArrayList<>();
    private final SDKEventPublisher publisher = SDKEventPublisher.getInstance();

    /**
     * Creating a receiver is enough for it to get events; no registration call follows, so
     * constructing an SDKEventReceiver must enlist it.
     */
    private SDKEventReceiver receiver() {
        return new SDKEventReceiver() {
            @Subscribe(event = 9001)
            public void onOrder(String orderId) {
                calls.add("order " + orderId);
            }

            @Subscribe(event = 9001)
            public void onOrderAndRole(String orderId, Integer roleId) {
                calls.add("order " + orderId + " role " + roleId);
            }

            @Subscribe(event = 9002)
            public void onReward(String platform, int amount) {
                calls.add("reward " + platform + " " + amount);
            }

            @Subscribe(event = 9003)
            public void onReady() {
                calls.add("ready");
            }

            @Subscribe(event = 9004)
            public void onFail() {
                throw new IllegalStateException("receiver failed");
            }
        };
    }

    @Test
    public void eachEventReachesTheMethodsWhoseParametersFit() {
        SDKEventReceiver receiver = receiver();
        // Traced: "A1" fits only onOrder; "A2",7 fits only onOrderAndRole; 5 fits neither, since
        // an Integer is no String; an Object[] is spread as the argument list, and 3 unboxes to
        // int; a null for the int parameter matches nothing; a lone null fits onOrder's String.
        publisher.publish(9001, "A1");
        publisher.publish(9001, "A2", 7);
        publisher.publish(9001, 5);
        publisher.publish(9002, new Object[]{"MAX", 3});
        publisher.publish(9002, "MAX", null);
        publisher.publish(9001, (Object) null);
        assertEquals(List.of("order A1", "order A2 role 7", "reward MAX 3", "order null"), calls);
        Reference.reachabilityFence(receiver);
    }

    @Test
    public void aMethodWithoutParametersTakesTheEventWithAnyArguments() {
        SDKEventReceiver receiver = receiver();
        // onReady has no parameters, so it takes event 9003 with or without arguments; 9005 has no
        // subscriber and is dropped without error.
        publisher.publish(9003);
        publisher.publish(9003, "MAX");
        publisher.publish(9005, "nobody listens");
        assertEquals(List.of("ready", "ready"), calls);
        Reference.reachabilityFence(receiver);
    }

    @Test
    public void aDroppedReceiverGetsNoMoreEvents() throws InterruptedException {
        SDKEventReceiver receiver = receiver();
        WeakReference<SDKEventReceiver> reference = new WeakReference<>(receiver);
        publisher.publish(9003);
        // Clearing the only strong reference and collecting, up to 50 tries 20 ms apart, shows
        // that the publisher alone does not keep a receiver alive.
        receiver = null;
        for (int i = 0; i < 50 && reference.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertTrue("the receiver was not collected", reference.get() == null);
        publisher.publish(9003);
        assertEquals(List.of("ready"), calls);
    }

    @Test
    public void aReceiverThatThrowsFailsThePublisher() {
        SDKEventReceiver receiver = receiver();
        // The receiver's own IllegalStateException comes out of publish unchanged, with its
        // message, not wrapped.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> publisher.publish(9004));
        assertEquals("receiver failed", thrown.getMessage());
        Reference.reachabilityFence(receiver);
    }
}
