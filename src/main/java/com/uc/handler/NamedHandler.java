/*
 * Handler subclass that carries a name, set by each constructor or by setName, and shows it in
 * toString.
 */
package com.uc.handler;

import android.os.Handler;
import android.os.Looper;

/*  ====================================================================================
 *  Handler扩展 HandlerEx
 *      1. 提供可标识Handler名称的构造函数
 *  ====================================================================================
 */
public class NamedHandler extends Handler {

    private String name;

    public NamedHandler(String name) {
        // The no-argument super binds to the current thread's looper.
        super();

        setName(name);
    }

    public NamedHandler(String name, Looper looper, Callback callback) {
        super(looper, callback);

        setName(name);
    }

    public NamedHandler(String name, Looper looper) {
        super(looper);

        setName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For the name io this gives "HandlerEx (io) {}".
        return "HandlerEx (" + this.name + ") {}";
    }
}
