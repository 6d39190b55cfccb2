/*
 * Collects six string fields describing the client package through a builder and encodes them in
 * field order 1 to 6. The result is the nested message that UpgParam writes as field 1.
 */
package com.mobile.indiapp.bean.upgrade;

/**
 * The client package of an upgrade query.
 */
public class PackInfo {
    private String ver;
    private String bid;
    private String pfid;
    private String pver;
    private String prd;
    private String lang;

    private PackInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every field is a string, so each one left null is absent from the output. With all six
     * unset, the result is an empty array.
     */
    byte[] toByteArray() {
        return new Wire.Writer().string(1, ver).string(2, bid).string(3, pfid).string(4, pver)
                .string(5, prd).string(6, lang).toByteArray();
    }

    public static class Builder {
        /**
         * The builder mutates the one PackInfo it creates up front, and build returns that same
         * instance rather than a copy.
         */
        private final PackInfo info = new PackInfo();

        public Builder setVer(String ver) {
            info.ver = ver;
            return this;
        }

        public Builder setBid(String bid) {
            info.bid = bid;
            return this;
        }

        public Builder setPfid(String pfid) {
            info.pfid = pfid;
            return this;
        }

        public Builder setPver(String pver) {
            info.pver = pver;
            return this;
        }

        public Builder setPrd(String prd) {
            info.prd = prd;
            return this;
        }

        public Builder setLang(String lang) {
            info.lang = lang;
            return this;
        }

        public PackInfo build() {
            return info;
        }
    }
}
