/*
 * Describes one holiday list entry: a date, an end date, an id, a title, a description and a
 * creation date, all kept as strings exactly as the JSON sends them.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HolidaylistItem{

	/**
	 * The key here is plain "date", not start_date as in Holiday; end_date has the same name in
	 * both.
	 */
	@JsonProperty("date")
	private String date;

	@JsonProperty("end_date")
	private String endDate;

	@JsonProperty("holiday_id")
	private String holidayId;

	@JsonProperty("holiday_title")
	private String holidayTitle;

	@JsonProperty("description")
	private String description;

	/**
	 * This field uses snake case with matching getCreated_date and setCreated_date accessors,
	 * unlike the camel case fields above.
	 */
	@JsonProperty("created_date")
	private String created_date;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setHolidayId(String holidayId){
		this.holidayId = holidayId;
	}

	public String getHolidayId(){
		return holidayId;
	}

	public void setHolidayTitle(String holidayTitle){
		this.holidayTitle = holidayTitle;
	}

	public String getHolidayTitle(){
		return holidayTitle;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	/**
	 * Prints every field in declaration order.
	 */
	@Override
	public String toString() {
		return "HolidaylistItem{" +
				"date='" + date + '\'' +
				", endDate='" + endDate + '\'' +
				", holidayId='" + holidayId + '\'' +
				", holidayTitle='" + holidayTitle + '\'' +
				", description='" + description + '\'' +
				", created_date='" + created_date + '\'' +
				'}';
	}
}
