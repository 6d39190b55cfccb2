/*
 * Holds a feedback submission: a code, two integer types, free text and an email.
 */
package com.mobile.indiapp.bean;

public class Feedback {
    private String code;
    private int type;
    /**
     * Of the two types, only feedback_type has a setter. type and code have only getters, so the
     * shown code never assigns them after construction.
     */
    private int feedback_type;
    private String content;
    private String email;

    public Feedback() {
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(int feedback_type) {
        this.feedback_type = feedback_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
