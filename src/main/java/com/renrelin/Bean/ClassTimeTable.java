/*
 * Models one class slot in a routine. The class, section, subject, weekday, start and end times
 * and meeting link are all strings, while start_at and end_at leave their JSON type open.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassTimeTable{

	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("join_meeting_link")
	private String joinMeetingLink;

	@JsonProperty("day")
	private String day;

	/**
	 * Typed Object, so Jackson stores whatever the JSON holds: a String, a number, a Map for an
	 * object, a List for an array, or null. Callers must check the type before using it.
	 */
	@JsonProperty("end_at")
	private Object endAt;

	@JsonProperty("start_time")
	private String startTime;

	@JsonProperty("subject")
	private String subject;

	/**
	 * Plain text; nothing here parses it or orders it against start_time.
	 */
	@JsonProperty("end_time")
	private String endTime;

	@JsonProperty("section")
	private String section;

	/**
	 * Uses the same open typing as end_at.
	 */
	@JsonProperty("start_at")
	private Object startAt;

	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}

	public void setEndAt(Object endAt){
		this.endAt = endAt;
	}

	public Object getEndAt(){
		return endAt;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}

	public String getSubject(){
		return subject;
	}

	public void setEndTime(String endTime){
		this.endTime = endTime;
	}

	public String getEndTime(){
		return endTime;
	}

	public void setSection(String section){
		this.section = section;
	}

	public String getSection(){
		return section;
	}

	public void setStartAt(Object startAt){
		this.startAt = startAt;
	}

	public Object getStartAt(){
		return startAt;
	}

	public void setJsonMemberClass(String jsonMemberClass){
		this.jsonMemberClass = jsonMemberClass;
	}

	public String getJsonMemberClass(){
		return jsonMemberClass;
	}

	public void setDay(String day){
		this.day = day;
	}

	public String getDay(){
		return day;
	}

	public void setJoinMeetingLink(String joinMeetingLink) {
		this.joinMeetingLink = joinMeetingLink;
	}

	public String getJoinMeetingLink() {
		return joinMeetingLink;
	}
}
