/*
 * Holds one notice with its title, content, notice_for value, standard, status and id. Its time
 * range is kept twice: as full start and end dates, and as separate start/end month and year
 * strings. Jackson binds each field to its annotated key. Nothing parses these values or checks
 * them against each other, so keeping the date and month/year forms in agreement is up to whoever
 * fills the object. There is no toString.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NoticeBoard {

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    @JsonProperty("notice_title")
    private String noticeTitle;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @JsonProperty("end_date")
    private String endDate;

    /**
     * Month and year come as separate strings, so ordering notices by them needs conversion to
     * numbers. Compared directly as strings, "10" sorts before "9".
     */
    public void setStart_month(String start_month) {
        this.start_month = start_month;
    }

    public String getStart_month() {
        return start_month;
    }

    @JsonProperty("start_month")
    private String start_month;

    public void setEnd_month(String end_month) {
        this.end_month = end_month;
    }

    public String getEnd_month() {
        return end_month;
    }

    @JsonProperty("end_month")
    private String end_month;

    public void setStart_year(String start_year) {
        this.start_year = start_year;
    }

    public String getStart_year() {
        return start_year;
    }

    @JsonProperty("start_year")
    private String start_year;

    public void setEnd_year(String end_year) {
        this.end_year = end_year;
    }

    public String getEnd_year() {
        return end_year;
    }

    @JsonProperty("end_year")
    private String end_year;

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }

    @JsonProperty("standard")
    private String standard;

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    @JsonProperty("notice_content")
    private String noticeContent;

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    /**
     * An int, so a JSON record without "notice_id" leaves it 0.
     */
    @JsonProperty("notice_id")
    private int noticeId;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("start_date")
    private String startDate;

    public void setNoticeFor(String noticeFor) {
        this.noticeFor = noticeFor;
    }

    public String getNoticeFor() {
        return noticeFor;
    }

    @JsonProperty("notice_for")
    private String noticeFor;

    public void setStatus(String status) {
        // Assigns without this. because the field is capitalised and the parameter is not.
        Status = status;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The key is "Status" with a capital S, and Jackson matches key names case-sensitively by
     * default.
     */
    @JsonProperty("Status")
    private String Status;


}
