package com.mobile.indiapp.bean;

/**
 * Posted on the event bus after a push registration step: the code tells the step and its
 * outcome, the message carries the registration id or the error text.
 */
public class RegisterResult {
    public int code;
    public String message;

    /**
     * Leaves message null, for steps that report only their code.
     */
    public RegisterResult(int code) {
        this.code = code;
    }

    public RegisterResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
