/*
 * Maps one inbox entry from JSON by @JsonProperty keys and lets the Java fields use camelCase
 * names, such as messageId for message_id. Every value, ids and date included, stays a string
 * exactly as sent.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One received message; the "attchment" key keeps the server's spelling.
 */
public class MessageInbox {

    /**
     * id and message_id are distinct keys, and both are kept.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("message_id")
    private String messageId;

    @JsonProperty("message_from")
    private String messageFrom;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("description")
    private String description;

    /**
     * The date is held as text and not parsed.
     */
    @JsonProperty("date")
    private String date;

    /**
     * The Java name follows the key, so its accessors are getAttchment and setAttchment.
     */
    @JsonProperty("attchment")
    private String attchment;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setAttchment(String attchment) {
        this.attchment = attchment;
    }

    public String getAttchment() {
        return attchment;
    }
}
