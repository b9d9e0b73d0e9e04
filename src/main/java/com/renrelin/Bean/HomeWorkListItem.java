/*
 * Carries one homework entry as Jackson reads it from or writes it to JSON. Each private field is
 * bound by @JsonProperty to a key spelled exactly like the field, and the public get/set pairs
 * give the rest of the program read and write access. Apart from the numeric id, every value is
 * kept as the raw string, dates included, so nothing here checks or parses it. toString joins the
 * fields into one line for logs.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HomeWorkListItem {

    public int getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    /**
     * An int, so a JSON record without this key leaves it at 0, while absent string keys below
     * stay null.
     */
    @JsonProperty("homework_id")
    private int homework_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("title")
    private String title;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmition_date() {
        return submition_date;
    }

    public void setSubmition_date(String submition_date) {
        this.submition_date = submition_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getHomework_document() {
        return homework_document;
    }

    public void setHomework_document(String homework_document) {
        this.homework_document = homework_document;
    }

    public String getStudent_homework_document() {
        return student_homework_document;
    }

    public void setStudent_homework_document(String student_homework_document) {
        this.student_homework_document = student_homework_document;
    }

    @JsonProperty("class_name")
    private String class_name;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("content")
    private String content;

    @JsonProperty("status")
    private String status;

    /**
     * The annotation, not the field name, fixes the JSON key. The field can be renamed freely, but
     * the string must stay as written for existing JSON to match.
     */
    @JsonProperty("submition_date")
    private String submition_date;

    @JsonProperty("created_date")
    private String created_date;

    @JsonProperty("homework_document")
    private String homework_document;

    @JsonProperty("student_homework_document")
    private String student_homework_document;

    /**
     * Built by string concatenation, so a null field prints as the word null rather than failing.
     */
    @Override
    public String toString() {
        return "HomeWorkListItem{" +
                "homework_id=" + homework_id +
                ", title='" + title + '\'' +
                ", class_name='" + class_name + '\'' +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", submition_date='" + submition_date + '\'' +
                ", created_date='" + created_date + '\'' +
                ", homework_document='" + homework_document + '\'' +
                '}';
    }
}
