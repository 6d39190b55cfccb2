/*
 * Builds a key/value pair and encodes it as a nested message, with key as field 1 and value as
 * field 2. UpgParam writes each pair as a repeated field 6.
 */
package com.mobile.indiapp.bean.upgrade;

public class KeyValue {
    private String key;
    private String value;

    private KeyValue() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A null key or value is left out of the bytes entirely, because Wire.Writer.string writes
     * nothing for null.
     */
    byte[] toByteArray() {
        return new Wire.Writer().string(1, key).string(2, value).toByteArray();
    }

    public static class Builder {
        private final KeyValue keyValue = new KeyValue();

        public Builder setKey(String key) {
            keyValue.key = key;
            return this;
        }

        public Builder setValue(String value) {
            keyValue.value = value;
            return this;
        }

        public KeyValue build() {
            return keyValue;
        }
    }
}
