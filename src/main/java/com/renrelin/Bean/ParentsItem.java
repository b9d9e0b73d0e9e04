/*
 * Jackson fills one parent entry from the profile reply's parents array, mapping name, relation
 * and image by their @JsonProperty keys.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One parent in EditProfile.parents; relation is "Father" or "Mother".
 */
public class ParentsItem {

    @JsonProperty("name")
    private String name;

    /**
     * The relation is stored as sent, and nothing here limits it to the two expected values.
     */
    @JsonProperty("relation")
    private String relation;

    @JsonProperty("image")
    private String image;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
