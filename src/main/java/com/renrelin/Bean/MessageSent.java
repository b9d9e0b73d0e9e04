/*
 * Holds a message's standard, subject, description, message_for value and id, each bound by
 * Jackson to the key in its annotation. The id is an int while the rest are strings. There is no
 * toString, so logging it gives Object's default class-and-hash text.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageSent {

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }

    @JsonProperty("standard")
    private String standard;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    private String subject;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    private String description;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * A camel-case field mapped to the snake_case key "message_id". If the key is unset it stays
     * 0.
     */
    @JsonProperty("message_id")
    private int messageId;

    public void setMessageFor(String messageFor) {
        this.messageFor = messageFor;
    }

    public String getMessageFor() {
        return messageFor;
    }

    @JsonProperty("message_for")
    private String messageFor;


}
