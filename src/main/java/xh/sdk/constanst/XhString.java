package xh.sdk.constanst;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in: the hidden strings of this copy are empty. Returns its first
 * argument unchanged, read as UTF-8 text, and decodes nothing.
 */
public final class XhString {

    private XhString() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
