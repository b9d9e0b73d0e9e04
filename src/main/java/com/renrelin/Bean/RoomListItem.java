/*
 * Holds one room record with id, unique id, category, bed capacity, availability, description and
 * hostel name, all strings tied by Jackson to keys spelled like the fields. Two ids are kept:
 * room_id and room_unique_id are separate keys, and nothing here relates them. The hostel is
 * carried only as a hostel_name string, the same key HostelListItem uses, not as a hostel id.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RoomListItem {
    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getHostel_name() {
        return hostel_name;
    }

    public void setHostel_name(String hostel_name) {
        this.hostel_name = hostel_name;
    }

    public String getRoom_unique_id() {
        return room_unique_id;
    }

    public void setRoom_unique_id(String room_unique_id) {
        this.room_unique_id = room_unique_id;
    }

    public String getRoom_category() {
        return room_category;
    }

    public void setRoom_category(String room_category) {
        this.room_category = room_category;
    }

    public String getBeds_capacity() {
        return beds_capacity;
    }

    public void setBeds_capacity(String beds_capacity) {
        this.beds_capacity = beds_capacity;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getRoom_description() {
        return room_description;
    }

    public void setRoom_description(String room_description) {
        this.room_description = room_description;
    }

    @JsonProperty("room_id")
    private String room_id;

    @JsonProperty("room_unique_id")
    private String room_unique_id;

    @JsonProperty("room_category")
    private String room_category;

    /**
     * A String, so capacity arrives as text, and comparing it with a bed count needs parsing.
     * Compared as strings, "10" sorts before "9".
     */
    @JsonProperty("beds_capacity")
    private String beds_capacity;

    @JsonProperty("availability")
    private String availability;

    @JsonProperty("room_description")
    private String room_description;

    @JsonProperty("hostel_name")
    private String hostel_name;

    /**
     * Labels match the JSON keys, and any null field prints as null.
     */
    @Override
    public String toString() {
        return "RoomListItem{" +
                "room_id=" + room_id +
                ", room_unique_id='" + room_unique_id + '\'' +
                ", room_category='" + room_category + '\'' +
                ", beds_capacity='" + beds_capacity + '\'' +
                ", availability='" + availability + '\'' +
                ", room_description='" + room_description + '\'' +
                ", hostel_name='" + hostel_name + '\'' +
                '}';
    }
}
