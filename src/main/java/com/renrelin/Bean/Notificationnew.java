/*
 * Wraps a JSON envelope of an int status and a list of Notificationnewitem records under the
 * "status" and "resource" keys, which Jackson reads and writes. toString shows the status and the
 * list's own string form, or null when no list was set.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Notificationnew {
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Notificationnewitem> getResource() {
        return resource;
    }

    public void setResource(List<Notificationnewitem> resource) {
        this.resource = resource;
    }

    @JsonProperty("status")
    private int status;

    @Override
    public String toString() {
        return "Notificationnew{" +
                "status=" + status +
                ", resource=" + resource +
                '}';
    }

    @JsonProperty("resource")
    private List<Notificationnewitem> resource;

}
