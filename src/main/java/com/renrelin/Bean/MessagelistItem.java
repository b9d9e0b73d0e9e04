/*
 * Holds one message record with its date, sender, subject, description and id. All of these are
 * strings bound by Jackson to the annotated keys, with camel-case fields mapped to snake_case keys
 * such as "message_from". toString prints the JSON key names rather than the Java field names,
 * which helps when comparing a log line with the raw JSON.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessagelistItem {

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    private String date;

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    @JsonProperty("message_from")
    private String messageFrom;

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

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Stored as a String, unlike the int message id in MessageSent, so a value does not carry
     * between the two types without conversion.
     */
    @JsonProperty("message_id")
    private String messageId;

    @Override
    public String toString() {
        return
                "MessagelistItem{" +
                        "date = '" + date + '\'' +
                        ",message_from = '" + messageFrom + '\'' +
                        ",subject = '" + subject + '\'' +
                        ",description = '" + description + '\'' +
                        ",message_id = '" + messageId + '\'' +
                        "}";
    }
}
