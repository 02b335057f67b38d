/*
 * Groups enums that pair names with fixed numeric codes: third-party login platforms with display
 * names, ad platforms, and the purposes of email codes.
 */
package xh.sdk.constanst;

public class XhConstants {

    /**
     * 第三方平台
     */
    public enum SnsType {
        GOOGLE(1, "Google"),
        FACE_BOOK(2, "Facebook"),
        TWITTER(3, "Twitter"),
        LINE(4, "Line"),
        NAVER(5, "Naver"),
        WHATS(6, "WhatsApp");

        private final int typeCode;
        private final String desc;

        SnsType(int typeCode, String desc) {
            this.typeCode = typeCode;
            this.desc = desc;
        }

        /**
         * Codes start at 1, with GOOGLE as 1 and WHATS as 6; ordinal() would be one lower, so use
         * this getter.
         */
        public int getTypeCode() {
            return typeCode;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 广告平台，编号同服务器的 ad_master
     */
    public enum XhAdPlatform {
        MAX(1),
        MOBILE_ADS(2);

        private final int platformId;

        XhAdPlatform(int platformId) {
            this.platformId = platformId;
        }

        /**
         * MAX is 1 and MOBILE_ADS is 2, the values XhRewardRequest.setAdMasterType expects.
         */
        public int getPlatformId() {
            return platformId;
        }
    }

    /**
     * 邮箱验证码的用途
     */
    public enum EmailCodeType {
        REGISTER(1),
        FORGET_PASSWORD(2),
        BIND(3);

        private final int typeCode;

        EmailCodeType(int typeCode) {
            this.typeCode = typeCode;
        }

        /**
         * REGISTER is 1, FORGET_PASSWORD is 2 and BIND is 3; reordering the constants does not
         * change these codes.
         */
        public int getTypeCode() {
            return typeCode;
        }
    }
}
