/*
 * Holds one subject's result: subject name, grade, grade comment, pass/fail status, marks id and
 * obtained marks. All are strings bound by Jackson to their annotated keys. Marks are text, so
 * sums or averages need parsing. The pass/fail value is stored as given rather than derived from
 * the marks.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubjectItem {

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    private String subject;

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    @JsonProperty("grade")
    private String grade;

    public void setGradeComment(String gradeComment) {
        this.gradeComment = gradeComment;
    }

    public String getGradeComment() {
        return gradeComment;
    }

    @JsonProperty("grade_comment")
    private String gradeComment;

    public void setPass_fail_status(String pass_fail_status) {
        this.pass_fail_status = pass_fail_status;
    }

    public String getPass_fail_status() {
        return pass_fail_status;
    }

    @JsonProperty("pass_fail_status")
    private String pass_fail_status;

    public void setMarksId(String marksId) {
        this.marksId = marksId;
    }

    public String getMarksId() {
        return marksId;
    }

    @JsonProperty("marks_id")
    private String marksId;

    public void setObtainedMarks(String obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    /**
     * A String, so "45" and "45.5" both fit, and nothing here checks that the value is a number.
     */
    @JsonProperty("obtained_marks")
    private String obtainedMarks;

    @Override
    public String toString() {
        // Labels use the JSON keys, such as grade_comment and marks_id, rather than the camel-case
        // field names.
        return
                "SubjectItem{" +
                        "subject = '" + subject + '\'' +
                        ",grade = '" + grade + '\'' +
                        ",grade_comment = '" + gradeComment + '\'' +
                        ",marks_id = '" + marksId + '\'' +
                        ",obtained_marks = '" + obtainedMarks + '\'' +
                        "}";
    }
}
