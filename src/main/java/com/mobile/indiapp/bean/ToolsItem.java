/*
 * Pairs a tool's display name with the resource id of its icon.
 */
package com.mobile.indiapp.bean;

public class ToolsItem {
    public String itemName;
    public int itemIconResId;

    public ToolsItem() {
    }
}
