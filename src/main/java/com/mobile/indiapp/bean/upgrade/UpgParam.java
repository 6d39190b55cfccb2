/*
 * Assembles an upgrade query through a builder and serializes it as follows: the package and
 * device sub-messages as fields 1 and 2, target_product and udp_type as fields 3 and 4, then one
 * length-delimited field 5 per component and one field 6 per key/value pair. Repeated fields
 * appear in the order they were added, and each sub-message supplies its own bytes.
 */
package com.mobile.indiapp.bean.upgrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An upgrade query: the client package, the device, the target product and the components asked
 * about. Encoded in the protocol-buffer wire format.
 */
public class UpgParam {
    private PackInfo pack_info;
    private MobileInfo mobile_info;
    private String target_product;
    private int udp_type;
    /**
     * These lists only grow through the builder's addElement methods. Nothing removes entries or
     * rejects duplicates.
     */
    private final List<Component> components = new ArrayList<Component>();
    private final List<KeyValue> key_val = new ArrayList<KeyValue>();

    private UpgParam() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() throws IOException {
        Wire.Writer writer = new Wire.Writer();
        // An absent sub-message is simply left out. A null element in either list, however, would
        // throw NullPointerException when its toByteArray is called.
        if (pack_info != null) {
            writer.bytes(1, pack_info.toByteArray());
        }
        if (mobile_info != null) {
            writer.bytes(2, mobile_info.toByteArray());
        }
        writer.string(3, target_product);
        // udp_type is written even when it is 0. For example, 0 encodes as the two bytes 0x20
        // 0x00: the tag 4<<3|0 = 32, then the value 0.
        writer.int32(4, udp_type);
        for (Component component : components) {
            writer.bytes(5, component.toByteArray());
        }
        for (KeyValue keyValue : key_val) {
            writer.bytes(6, keyValue.toByteArray());
        }
        return writer.toByteArray();
    }

    public static class Builder {
        private final UpgParam param = new UpgParam();

        public Builder setPack_info(PackInfo packInfo) {
            param.pack_info = packInfo;
            return this;
        }

        public Builder setMobile_info(MobileInfo mobileInfo) {
            param.mobile_info = mobileInfo;
            return this;
        }

        public Builder setTarget_product(String targetProduct) {
            param.target_product = targetProduct;
            return this;
        }

        public Builder setUdp_type(int udpType) {
            param.udp_type = udpType;
            return this;
        }

        public Builder addElementComponents(Component component) {
            param.components.add(component);
            return this;
        }

        public Builder addElementKey_val(KeyValue keyValue) {
            param.key_val.add(keyValue);
            return this;
        }

        /**
         * Returns the builder's single instance, so later builder calls still change it.
         */
        public UpgParam build() {
            return param;
        }
    }
}
