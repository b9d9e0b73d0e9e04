/*
 * Holds one notification as seven strings mapped by @JsonProperty keys that match the snake_case
 * field names one to one. A key missing from an entry leaves its field null, so readers should
 * check a field before using it.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One unread notification; notification_type is "message", "notice" or "holiday".
 */
public class Notificationnewitem {

    /**
     * The id stays a string even when it looks numeric.
     */
    @JsonProperty("notification_id")
    private String notification_id;

    /**
     * The type is kept as the raw string, and nothing here checks it against the expected values.
     */
    @JsonProperty("notification_type")
    private String notification_type;

    @JsonProperty("notification_title")
    private String notification_title;

    @JsonProperty("notification_description")
    private String notification_description;

    /**
     * notification_date and start_date are distinct keys. Both are kept as unparsed text.
     */
    @JsonProperty("notification_date")
    private String notification_date;

    /**
     * message_from is filled only when the entry carries that key, and is null otherwise.
     */
    @JsonProperty("message_from")
    private String message_from;

    @JsonProperty("start_date")
    private String start_date;

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_description(String notification_description) {
        this.notification_description = notification_description;
    }

    public String getNotification_description() {
        return notification_description;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setMessage_from(String message_from) {
        this.message_from = message_from;
    }

    public String getMessage_from() {
        return message_from;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_date() {
        return start_date;
    }
}
