/*
 * Holds one holiday as sent in JSON: title, description, id, status, and a start and an end date,
 * each also split into separate year and month strings. Every value is a string, and nothing here
 * checks that a date agrees with its year and month parts.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Holiday{

	@JsonProperty("end_date")
	private String endDate;

	@JsonProperty("holiday_id")
	private String holidayId;

	/**
	 * The year and month arrive as their own strings, and no date parsing happens here.
	 */
	@JsonProperty("end_year")
	private String endYear;

	@JsonProperty("start_date")
	private String startDate;

	/**
	 * The key is capitalized "Status", unlike the other snake_case keys, and Jackson matches it
	 * case-sensitively. The field name copies that capital letter.
	 */
	@JsonProperty("Status")
	private String Status;

	@JsonProperty("start_year")
	private String startYear;

	@JsonProperty("start_month")
	private String startMonth;

	@JsonProperty("description")
	private String description;

	@JsonProperty("end_month")
	private String endMonth;

	@JsonProperty("holiday_title")
	private String holidayTitle;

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

	public void setStartYear(String startYear){
		this.startYear = startYear;
	}

	public String getStartYear(){
		return startYear;
	}

	public void setStartMonth(String startMonth){
		this.startMonth = startMonth;
	}

	public String getStartMonth(){
		return startMonth;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setEndMonth(String endMonth){
		this.endMonth = endMonth;
	}

	public String getEndMonth(){
		return endMonth;
	}

	public void setHolidayTitle(String holidayTitle){
		this.holidayTitle = holidayTitle;
	}

	public String getHolidayTitle(){
		return holidayTitle;
	}

	public void setEndYear(String endYear){
		this.endYear = endYear;
	}

	public String getEndYear(){
		return endYear;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	/**
	 * The lower-case status parameter is stored in the capitalized field.
	 */
	public void setStatus(String status){
		this.Status = status;
	}

	public String getStatus(){
		return Status;
	}
}
