/*
 * Registers, unregisters and posts on the default EventBus. Registration is checked first because
 * EventBus throws when the same object is registered twice.
 */
package com.qx.vedio.editor.util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events all go through the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        // Delivered to each registered subscriber whose subscribe method accepts this event's
        // type.
        EventBus.getDefault().post(event);
    }
}
