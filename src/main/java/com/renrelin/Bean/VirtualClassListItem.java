/*
 * Maps one virtual class entry from JSON onto camelCase fields by @JsonProperty keys, e.g.
 * class_section to classSection and join_meeting_link to joinMeetingLink. The schedule arrives as
 * separate strings for start date, start time, end date, end time and day, and nothing here
 * combines or checks them.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One scheduled virtual class; dates and times are shown as sent.
 */
public class VirtualClassListItem {

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("topic")
    private String topic;

    @JsonProperty("class_section")
    private String classSection;

    @JsonProperty("teacher")
    private String teacher;

    /**
     * Date and time are separate keys, so a full start moment needs startDate and startTime joined
     * before parsing.
     */
    @JsonProperty("start_date")
    private String startDate;

    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_date")
    private String endDate;

    @JsonProperty("end_time")
    private String endTime;

    /**
     * day is its own key and is not derived from startDate.
     */
    @JsonProperty("day")
    private String day;

    /**
     * The join link is kept as a plain string, and nothing here checks its format.
     */
    @JsonProperty("join_meeting_link")
    private String joinMeetingLink;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setClassSection(String classSection) {
        this.classSection = classSection;
    }

    public String getClassSection() {
        return classSection;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setJoinMeetingLink(String joinMeetingLink) {
        this.joinMeetingLink = joinMeetingLink;
    }

    public String getJoinMeetingLink() {
        return joinMeetingLink;
    }
}
