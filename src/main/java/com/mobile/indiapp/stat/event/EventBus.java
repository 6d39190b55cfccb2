package com.mobile.indiapp.stat.event;

import com.mobile.indiapp.bean.PushMessage2;
import com.wa.base.wa.StatCollector;
import com.wa.base.wa.StatEventBuilder;

/**
 * Push events: post(event) hands an event object to the app's event bus, post(action, message)
 * sends a push statistic (received, shown) for the message.
 */
public class EventBus {

    /**
     * The full name is needed because this class has the same simple name as the library bus.
     */
    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public static void post(String action, Object data) {
        StatEventBuilder event = StatEventBuilder.create().category("push").action(action);
        // Any other data, null included, sends only category and action, without the message
        // fields.
        if (data instanceof PushMessage2) {
            PushMessage2 message = (PushMessage2) data;
            event.put("msg_id", String.valueOf(message.getId()))
                    .put("msg_type", message.getType())
                    .put("msg_position", message.getPosition());
        }
        StatCollector.commit("forced", event, new String[0]);
    }
}
