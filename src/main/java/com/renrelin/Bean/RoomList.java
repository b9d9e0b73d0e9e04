/*
 * Wraps a JSON envelope of an int status and a list of RoomListItem records, which Jackson binds
 * to the "status" and "resource" keys. toString prints the status and the list's own string form,
 * or null when no list was set.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RoomList {
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RoomListItem> getResource() {
        return resource;
    }

    public void setResource(List<RoomListItem> resource) {
        this.resource = resource;
    }

    @JsonProperty("status")
    private int status;

    @Override
    public String toString() {
        return "RoomList{" +
                "status=" + status +
                ", resource=" + resource +
                '}';
    }

    @JsonProperty("resource")
    private List<RoomListItem> resource;

}
