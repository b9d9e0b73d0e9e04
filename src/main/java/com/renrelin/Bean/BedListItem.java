/*
 * Describes one bed as sent in JSON: an int bed_id plus string fields for the bed's unique id,
 * room, availability, description and hostel name, each bound by its @JsonProperty key.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BedListItem {

	/**
	 * This is the numeric id from the reply; bed_unique_id below is a separate string value.
	 */
	@JsonProperty("bed_id")
	private int bed_id;

	@JsonProperty("bed_unique_id")
	private String bed_unique_id;


	@JsonProperty("room_id")
	private String room_id;

	/**
	 * Kept as the raw string from JSON; nothing here turns it into a boolean.
	 */
	@JsonProperty("availability")
	private String availability;

	@JsonProperty("bed_description")
	private String bed_description;

	@JsonProperty("hostel_name")
	private String hostel_name;

	public int getBed_id() {
		return bed_id;
	}

	public void setBed_id(int bed_id) {
		this.bed_id = bed_id;
	}

	public String getBed_unique_id() {
		return bed_unique_id;
	}

	public void setBed_unique_id(String bed_unique_id) {
		this.bed_unique_id = bed_unique_id;
	}
	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}
	public String getBed_description() {
		return bed_description;
	}

	public void setBed_description(String bed_description) {
		this.bed_description = bed_description;
	}

	public String getHostel_name() {
		return hostel_name;
	}

	public void setHostel_name(String hostel_name) {
		this.hostel_name = hostel_name;
	}

	/**
	 * The output lists hostel_name right after bed_id, not in field declaration order.
	 */
	@Override
	public String toString() {
		return "BedListItem{" +
				"bed_id=" + bed_id +
				", hostel_name='" + hostel_name + '\'' +
				", bed_unique_id='" + bed_unique_id + '\'' +
				", room_id='" + room_id + '\'' +
				", availability='" + availability + '\'' +
				", bed_description='" + bed_description + '\'' +
				'}';
	}
}
