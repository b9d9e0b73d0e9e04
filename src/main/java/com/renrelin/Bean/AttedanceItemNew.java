/*
 * Jackson maps each object's attendance_date and status keys onto these two strings through
 * @JsonProperty. Both values stay as sent, and the date is not parsed.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One day of the daily attendance list ("result" key).
 */
public class AttedanceItemNew {

    @JsonProperty("attendance_date")
    private String attendance_date;

    @JsonProperty("status")
    private String status;

    public void setAttendance_date(String attendance_date) {
        this.attendance_date = attendance_date;
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
