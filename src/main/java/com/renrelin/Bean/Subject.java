/*
 * Wraps a JSON envelope of an int status and a list of SubjectList records under "status" and
 * "resource", with only get/set accessors and no toString.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Subject {

    public void setResource(List<SubjectList> resource) {
        this.resource = resource;
    }

    public List<SubjectList> getResource() {
        return resource;
    }

    @JsonProperty("resource")
    private List<SubjectList> resource;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @JsonProperty("status")
    private int status;


}
