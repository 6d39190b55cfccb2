/*
 * Holds a response code and a message; neither field has an accessor.
 */
package com.mobile.indiapp.bean;

public class FeedbackResp {
    private int code;
    private String msg;
}
