/*
 * Plain holder for one segment of a task's download: the owning task id, a segment number, its
 * starting offset and size, bytes done, a state, a byte total and a database row id.
 */
package com.mobile.indiapp.download.core;

public class DownloadSegment {

    String uniqueId;

    int segId;

    int offset;

    int segSize;

    int downloadSize;

    int state;

    long totalBytes;

    long id; // 数据库行id

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getResId and getUniqueId read the same field, as do setResId and setUniqueId.
     */
    public String getResId() {
        return uniqueId;
    }

    public void setResId(String resId) {
        this.uniqueId = resId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getSegId() {
        return segId;
    }

    public void setSegId(int segId) {
        this.segId = segId;
    }

    public int getOffset() {
        return offset;
    }

    public int getSegSize() {
        return segSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public int getState() {
        return state;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSegSize(int segSize) {
        this.segSize = segSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // totalBytes and id are left out of the text.
        return "[uniqueId=" + uniqueId
                + ", segId=" + segId
                + ", offset=" + offset
                + ", segSize=" + segSize
                + ", downloadSize=" + downloadSize
                + ", state=" + state + "]";
    }

    /**
     * Sets only id, number, offset and size; downloadSize, state, totalBytes and the row id stay
     * at 0 until set.
     */
    public static DownloadSegment create(String uniqueId, int segId, int offset, int segSize) {

        DownloadSegment segment = new DownloadSegment();
        segment.setUniqueId(uniqueId);
        segment.setSegId(segId);
        segment.setOffset(offset);
        segment.setSegSize(segSize);

        return segment;
    }
}
