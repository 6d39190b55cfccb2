/*
 * Builds a component record through a Builder and turns it into bytes for an upgrade request. The
 * Builder fills one Component instance directly, and build returns that same instance, so setter
 * calls made after build still change it.
 */
package com.mobile.indiapp.bean.upgrade;

/**
 * A component the client asks the upgrade server about.
 */
public class Component {
    private String name;
    private int ver_code;
    private String ver_name;
    private int req_type;

    private Component() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    byte[] toByteArray() {
        // Writes name, ver_code, ver_name and req_type under field numbers 1 to 4, in that order.
        return new Wire.Writer().string(1, name).int32(2, ver_code).string(3, ver_name).int32(4, req_type)
                .toByteArray();
    }

    public static class Builder {
        private final Component component = new Component();

        public Builder setName(String name) {
            component.name = name;
            return this;
        }

        public Builder setVer_code(int verCode) {
            component.ver_code = verCode;
            return this;
        }

        public Builder setVer_name(String verName) {
            component.ver_name = verName;
            return this;
        }

        public Builder setReq_type(int reqType) {
            component.req_type = reqType;
            return this;
        }

        public Component build() {
            return component;
        }
    }
}
