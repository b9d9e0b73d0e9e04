/*
 * Jackson fills this bean from the profile object by matching each JSON key to a field through
 * @JsonProperty, so a field name can differ from its key. Every value is kept as a string except
 * parents, which maps to a list of ParentsItem. A key missing from the reply leaves its field
 * null.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The profile object inside the "view-profile" reply, with the user's parents.
 */
public class EditProfile {

    /**
     * The image value is stored as the string the server sends.
     */
    @JsonProperty("image")
    private String image;

    @JsonProperty("email")
    private String email;

    /**
     * username and name are separate keys and are stored separately.
     */
    @JsonProperty("username")
    private String username;

    // "class" is reserved in Java, so the field is renamed.
    @JsonProperty("class")
    private String jsonMemberClass;

    @JsonProperty("city")
    private String city;

    @JsonProperty("address")
    private String address;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("state")
    private String state;

    @JsonProperty("name")
    private String name;

    /**
     * This stays null when the key is absent and becomes an empty list for an empty array, so a
     * reader should check for both before using it.
     */
    @JsonProperty("parents")
    private List<ParentsItem> parents;

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setJsonMemberClass(String jsonMemberClass) {
        this.jsonMemberClass = jsonMemberClass;
    }

    /**
     * Returns the value of the JSON "class" key.
     */
    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setParents(List<ParentsItem> parents) {
        this.parents = parents;
    }

    public List<ParentsItem> getParents() {
        return parents;
    }
}
