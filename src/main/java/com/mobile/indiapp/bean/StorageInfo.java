/*
 * Holds a total and a free storage size as two public longs.
 */
package com.mobile.indiapp.bean;

public class StorageInfo {
    public long allSize;
    public long freeSize;
}
