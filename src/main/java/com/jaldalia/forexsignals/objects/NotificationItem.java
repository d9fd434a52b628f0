/*
 * Immutable set of the four strings read from a push data payload. Any of them may be null, and
 * NotifFirebaseMsgService drops items whose url is null.
 */
package com.jaldalia.forexsignals.objects;

public class NotificationItem {

    private final String clickAction;
    private final String message;
    private final String title;
    private final String url;

    public NotificationItem(String clickAction, String message, String title, String url) {
        this.clickAction = clickAction;
        this.message = message;
        this.title = title;
        this.url = url;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
