/*
 * Holds one hostel record mapped by Jackson. Every field is a String tied to a JSON key of the
 * same spelling, including the id and the room and bed counts. Numbers therefore arrive as text,
 * and any arithmetic on them needs parsing by the caller.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HostelListItem {
    public String getHostel_id() {
        return hostel_id;
    }

    public void setHostel_id(String hostel_id) {
        this.hostel_id = hostel_id;
    }

    public String getHostel_name() {
        return hostel_name;
    }

    public void setHostel_name(String hostel_name) {
        this.hostel_name = hostel_name;
    }

    public String getHostel_type() {
        return hostel_type;
    }

    public void setHostel_type(String hostel_type) {
        this.hostel_type = hostel_type;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Assigns without this. because the parameter's lowercase name does not shadow the capitalised
     * field.
     */
    public void setDescription(String description) {
        Description = description;
    }

    public String getRoom_count() {
        return room_count;
    }

    public void setRoom_count(String room_count) {
        this.room_count = room_count;
    }

    public String getBed_count() {
        return bed_count;
    }

    public void setBed_count(String bed_count) {
        this.bed_count = bed_count;
    }

    @JsonProperty("hostel_id")
    private String hostel_id;

    @JsonProperty("hostel_name")
    private String hostel_name;

    @JsonProperty("hostel_type")
    private String hostel_type;

    /**
     * This key starts with a capital D, and Jackson compares key names case-sensitively by
     * default. The JSON must spell it the same way to fill this field.
     */
    @JsonProperty("Description")
    private String Description;

    @JsonProperty("room_count")
    private String room_count;

    @JsonProperty("bed_count")
    private String bed_count;

    @Override
    public String toString() {
        return "HostelListItem{" +
                "hostel_id=" + hostel_id +
                ", hostel_name='" + hostel_name + '\'' +
                ", hostel_type='" + hostel_type + '\'' +
                ", Description='" + Description + '\'' +
                ", room_count='" + room_count + '\'' +
                ", bed_count='" + bed_count + '\'' +
                '}';
    }
}
