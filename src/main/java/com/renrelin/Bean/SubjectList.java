package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subject of a subject listing; the id stays text and is parsed where a number is needed.
 */
public class SubjectList {

    /**
     * Integer.parseInt on this throws NumberFormatException for a value such as "12a", and for
     * null too.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("subject_name")
    private String subjectName;

    /**
     * The teacher is held as one text field, not as an object.
     */
    @JsonProperty("teacher")
    private String teacher;

    // "class" is reserved in Java, so the field is renamed.
    @JsonProperty("class")
    private String jsonMemberClass;

    /**
     * Kept as sent and null when the key is missing.
     */
    @JsonProperty("syllabus_url")
    private String syllabusUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setJsonMemberClass(String jsonMemberClass) {
        this.jsonMemberClass = jsonMemberClass;
    }

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public void setSyllabusUrl(String syllabusUrl) {
        this.syllabusUrl = syllabusUrl;
    }

    public String getSyllabusUrl() {
        return syllabusUrl;
    }
}
