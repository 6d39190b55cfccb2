/*
 * Holds one search response: a type code, the matched app details, and a corrected keyword left
 * public for direct access.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class SearchResult {
    private int type;
    private List<AppDetails> list;
    public String correctKeyWord;

    public int getType() {
        return type;
    }

    public List<AppDetails> getList() {
        return list;
    }

    public void setList(List<AppDetails> list) {
        this.list = list;
    }
}
