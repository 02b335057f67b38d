package xh.sdk.common;

public final class R {

    private R() {
    }

    public static final class array {
        public static int adsconfig = 2132017152;

        private array() {
        }
    }
}
