package xh.sdk.base;

/**
 * Stand-in: the hidden strings of this copy are empty. Returns its first
 * argument unchanged and decodes nothing.
 */
public final class XhString {

    private XhString() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
