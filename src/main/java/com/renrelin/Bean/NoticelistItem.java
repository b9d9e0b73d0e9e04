/*
 * Holds one notice list entry: title, content, int id, start and end dates, and a separate
 * notice_date, each bound by Jackson to its annotated key. It carries a subset of NoticeBoard's
 * keys plus notice_date. The two classes share no code, so a change to one shape does not reach
 * the other.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NoticelistItem {

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    /**
     * Kept apart from start_date and end_date and, like them, stays an unparsed string.
     */
    @JsonProperty("notice_date")
    private String notice_date;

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

    /**
     * Labels use the Java field names rather than the JSON keys, except notice_date, whose field
     * and key agree. A null field prints as null.
     */
    @Override
    public String toString() {
        return "NoticelistItem{" +
                "noticeTitle='" + noticeTitle + '\'' +
                ", endDate='" + endDate + '\'' +
                ", noticeContent='" + noticeContent + '\'' +
                ", noticeId=" + noticeId +
                ", startDate='" + startDate + '\'' +
                ", notice_date='" + notice_date + '\'' +
                '}';
    }
}
