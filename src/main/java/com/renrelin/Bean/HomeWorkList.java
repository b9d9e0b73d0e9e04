/*
 * Wraps a homework list reply: the status code, the "resource" array as HomeWorkListItem objects,
 * and a date_formate string sent with the list.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HomeWorkList {

    @JsonProperty("resource")
    private List<HomeWorkListItem> resource;

    @JsonProperty("status")
    private int status;

    /**
     * The key is spelled "date_formate" exactly and is read as text only; nothing here applies it
     * to the items' dates.
     */
    @JsonProperty("date_formate")
    private String date_formate;

    public List<HomeWorkListItem> getResource() {
        return resource;
    }

    public void setResource(List<HomeWorkListItem> resource) {
        this.resource = resource;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate_formate() {
        return date_formate;
    }

    public void setDate_formate(String date_formate) {
        this.date_formate = date_formate;
    }

    /**
     * Readable dump listing resource, status and date_formate.
     */
    @Override
    public String toString() {
        return "HostelList{" +
                "resource=" + resource +
                ", status=" + status +
                ", date_formate=" + date_formate +
                '}';
    }
}
