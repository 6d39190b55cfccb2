/*
 * Decodes an upgrade response whose repeated field 1 holds one nested component result each. Every
 * payload is parsed with ComponentRet.parseFrom and kept in wire order.
 */
package com.mobile.indiapp.bean.upgrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade server's answer: one result per component asked about.
 */
public class UpgRet {
    private final List<ComponentRet> comp_ret = new ArrayList<ComponentRet>();

    public static UpgRet parseFrom(byte[] data) throws IOException {
        UpgRet ret = new UpgRet();
        Wire.Reader reader = new Wire.Reader(data);
        int field;
        while ((field = reader.next()) != 0) {
            if (field == 1) {
                ret.comp_ret.add(ComponentRet.parseFrom(reader.bytes()));
            } else {
                reader.skip();
            }
        }
        return ret;
    }

    public List<ComponentRet> getComp_ret() {
        // Returns the live internal list, not a copy. An empty response yields an empty list.
        return comp_ret;
    }
}
