/*
 * Maps one student row by @JsonProperty keys into five strings, with the JSON "class" key held in
 * jsonMemberClass. A key missing from the row leaves its field null.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One student row of the "resource" list in a student listing reply.
 */
public class StudentList {

    @JsonProperty("name")
    private String name;

    // "class" is reserved in Java, so the field is renamed.
    @JsonProperty("class")
    private String jsonMemberClass;

    /**
     * The roll number stays text, so sorting on it compares strings and "10" comes before "9".
     */
    @JsonProperty("rollno")
    private String rollno;

    @JsonProperty("email")
    private String email;

    /**
     * The image value is kept as the string the server sends.
     */
    @JsonProperty("image")
    private String image;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setJsonMemberClass(String jsonMemberClass) {
        this.jsonMemberClass = jsonMemberClass;
    }

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getRollno() {
        return rollno;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
