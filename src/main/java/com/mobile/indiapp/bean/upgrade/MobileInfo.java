/*
 * Holds the device identifiers and screen size set through its builder and encodes them as fields
 * 1 to 4 of the nested message that UpgParam writes as field 2.
 */
package com.mobile.indiapp.bean.upgrade;

/**
 * The device of an upgrade query.
 */
public class MobileInfo {
    private String imei;
    private String imsi;
    private int width;
    private int height;

    private MobileInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    byte[] toByteArray() {
        // Null strings are omitted, but both int32 fields are always written. For example, a width
        // of 0 still yields the tag byte 0x18 followed by 0x00.
        return new Wire.Writer().string(1, imei).string(2, imsi).int32(3, width).int32(4, height).toByteArray();
    }

    public static class Builder {
        private final MobileInfo info = new MobileInfo();

        public Builder setImei(String imei) {
            info.imei = imei;
            return this;
        }

        public Builder setImsi(String imsi) {
            info.imsi = imsi;
            return this;
        }

        public Builder setWidth(int width) {
            info.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            info.height = height;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change the
         * object already handed out.
         */
        public MobileInfo build() {
            return info;
        }
    }
}
