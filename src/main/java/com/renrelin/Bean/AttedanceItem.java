/*
 * Holds one attendance record read from JSON by Jackson. Each private field is bound to the
 * snake_case key in its @JsonProperty, and the getters and setters pass those values through
 * unchanged.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AttedanceItem{

	@JsonProperty("subject")
	private String subject;

	/**
	 * Comes from a JSON number, while the date, day and status stay strings exactly as sent, with
	 * no parsing.
	 */
	@JsonProperty("subject_id")
	private int subject_id;

	@JsonProperty("attendance_date")
	private String attendanceDate;

	@JsonProperty("day")
	private String day;

	@JsonProperty("status")
	private String status;

	public void setSubject(String subject){
		this.subject = subject;
	}

	public String getSubject(){
		return subject;
	}

	public void setSubject_id(int subject_id){
		this.subject_id = subject_id;
	}

	public int getsubject_id(){
		return subject_id;
	}
	public void setAttendanceDate(String attendanceDate){
		this.attendanceDate = attendanceDate;
	}

	public String getAttendanceDate(){
		return attendanceDate;
	}

	public void setDay(String day){
		this.day = day;
	}

	public String getDay(){
		return day;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	/**
	 * Readable dump that puts every field in quotes, including the int id.
	 */
	@Override
 	public String toString(){
		return 
			"ResultItem{" + 
			"subject = '" + subject + '\'' +
			"subject_id = '" + subject_id + '\'' +
			",attendance_date = '" + attendanceDate + '\'' + 
			",day = '" + day + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
