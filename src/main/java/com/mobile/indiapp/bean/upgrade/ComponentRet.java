/*
 * Decodes one component entry of an upgrade response from protocol-buffer bytes into five fields
 * and exposes four of them through getters. UpgRet.parseFrom passes each nested field-1 payload
 * here.
 */
package com.mobile.indiapp.bean.upgrade;

import java.io.IOException;

/**
 * The upgrade server's answer for one component.
 */
public class ComponentRet {
    private String name;
    private String url;
    private String md5;
    private String size;
    private int resp_type;

    static ComponentRet parseFrom(byte[] data) throws IOException {
        ComponentRet ret = new ComponentRet();
        Wire.Reader reader = new Wire.Reader(data);
        int field;
        // Reads tags until Wire.Reader.next returns 0, which happens once every byte is consumed.
        // If a field appears twice in the data, the later value overwrites the earlier one.
        while ((field = reader.next()) != 0) {
            switch (field) {
                case 1:
                    ret.name = reader.string();
                    break;
                case 2:
                    ret.url = reader.string();
                    break;
                case 3:
                    ret.md5 = reader.string();
                    break;
                case 4:
                    ret.size = reader.string();
                    break;
                case 5:
                    ret.resp_type = reader.int32();
                    break;
                // Field numbers outside 1 to 5 are consumed by their wire type instead of being
                // rejected, so parsing continues past them.
                default:
                    reader.skip();
                    break;
            }
        }
        return ret;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public int getResp_type() {
        return resp_type;
    }
}
