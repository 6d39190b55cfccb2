/*
 * Turns the text output of a ping run into a record of resolved IP, lost packet count and
 * min/avg/max round-trip times. The values are found by fixed text markers, with four taken as the
 * number of probes sent. toString renders the record as one quoted, backtick-separated string.
 */
package com.mobile.indiapp.bean;

import android.text.TextUtils;

public class PingBean {
    private int id;
    private int type;
    private String ip;
    private String url;
    private int send;
    private int lost;
    private String maxTime;
    private String minTime;
    private String avgTime;

    /**
     * Marker before the round-trip summary; the text after it, minus a trailing " ms", is split on
     * '/'.
     */
    private static final String RTT_START = "rtt min/avg/max/mdev";

    /**
     * The two characters right after this marker are read as the received count.
     */
    private static final String RECEIVED_START = "packets transmitted,";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\"");
        builder.append("bussid=");
        builder.append(id);
        builder.append("`");

        builder.append("type=");
        builder.append(type);
        builder.append("`");

        builder.append("ip=");
        builder.append(ip);
        builder.append("`");

        builder.append("url=");
        builder.append(url);
        builder.append("`");

        builder.append("send=");
        builder.append(send);
        builder.append("`");

        builder.append("lost=");
        builder.append(lost);
        builder.append("`");

        builder.append("maxTime=");
        builder.append(maxTime);
        builder.append("`");

        builder.append("minTime=");
        builder.append(minTime);
        builder.append("`");

        builder.append("avgTime=");
        builder.append(avgTime);

        builder.append("\"");

        return builder.toString();
    }

    public static PingBean parse(StringBuffer result) {
        return parse(result != null ? result.toString() : null);
    }

    public static PingBean parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        PingBean bean = new PingBean();
        // parse sets type to 1 and leaves id and send at 0.
        bean.setType(1);

        int ipStartIndex = result.indexOf("(");
        int ipEndIndex = result.indexOf(")");
        if (ipStartIndex > 0 && ipEndIndex > ipStartIndex) {
            bean.setIp(result.substring(ipStartIndex + 1, ipEndIndex));
        }

        int packageMsgIndex = result.indexOf(RECEIVED_START);
        // If the marker is absent, lost stays 0 and the round-trip branch still runs.
        if (packageMsgIndex > 0) {
            int transmitted = 0;
            try {
                // Example: ", 3 received" after the marker gives " 3", which parses to 3, so lost
                // is 1; an unparsable slice leaves 0 and lost becomes 4.
                transmitted = Integer.parseInt(result.substring(
                        packageMsgIndex + RECEIVED_START.length(),
                        packageMsgIndex + RECEIVED_START.length() + 2).trim());
            } catch (Exception e) {
            }
            bean.setLost(4 - transmitted);
        }

        // All four lost means no timings, so each time is set to "0ms" without looking for the rtt
        // line.
        if (4 == bean.getLost()) {
            bean.setMinTime("0ms");
            bean.setAvgTime("0ms");
            bean.setMaxTime("0ms");
        } else {
            int rttStartIndex = result.indexOf(RTT_START);
            if (rttStartIndex > 0) {
                // Example: "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms" at the end of the text
                // becomes "1.1/2.2/3.3/0.4", giving min 1.1ms, avg 2.2ms and max 3.3ms; mdev is
                // dropped.
                String rttMsg = result.substring(rttStartIndex + RTT_START.length(),
                        result.length() - " ms".length());
                rttMsg = rttMsg.replace("=", "").trim();
                String[] splitRttMsg = rttMsg.split("/");
                if (splitRttMsg.length == 4) {
                    bean.setMinTime(splitRttMsg[0] + "ms");
                    bean.setAvgTime(splitRttMsg[1] + "ms");
                    bean.setMaxTime(splitRttMsg[2] + "ms");
                } else {
                    // Any other part count rejects the whole result with null, even though the IP
                    // and loss were already parsed.
                    return null;
                }
            }
        }
        return bean;
    }

}
