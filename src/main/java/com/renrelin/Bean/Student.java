/*
 * Wraps a JSON envelope of an int status and a list of StudentList records under "status" and
 * "resource". There is no toString, so logging it shows only the class name and hash.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Student {

    public void setResource(List<StudentList> resource) {
        this.resource = resource;
    }

    public List<StudentList> getResource() {
        return resource;
    }

    @JsonProperty("resource")
    private List<StudentList> resource;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @JsonProperty("status")
    private int status;


}
