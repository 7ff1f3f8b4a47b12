/*
 * Immutable carrier of one unread count, which a subscriber reads with getCount.
 */
package me.welretor.events;

/**
 * Posted (sticky) with the number of unread notifications.
 */
public class NotificationCountUpdateEvent {

    private final int count;

    public NotificationCountUpdateEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
