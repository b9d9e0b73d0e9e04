/*
 * Holds one scheduled exam from JSON: its name, comment, id and start and end dates, all kept as
 * strings.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Exam{
    
	@JsonProperty("exam_name")
	private String examName;

	@JsonProperty("exam_comment")
	private String examComment;

	@JsonProperty("exam_start_date")
	private String exam_start_date;

	@JsonProperty("exam_end_date")
	private String exam_end_date;

	/**
	 * The id is a string here, not a number.
	 */
	@JsonProperty("exam_id")
	private String examId;

	public void setExamComment(String examComment){
		this.examComment = examComment;
	}

	public String getExamComment(){
		return examComment;
	}

	public void setExamName(String examName){
		this.examName = examName;
	}

	public String getExamName(){
		return examName;
	}

	/**
	 * The "ExamDate" accessors read and write exam_start_date; exam_end_date is filled from JSON
	 * only.
	 */
	public void setExamDate(String exam_start_date){
		this.exam_start_date = exam_start_date;
	}

	public String getExamDate(){
		return exam_start_date;
	}

	public void setExamId(String examId){
		this.examId = examId;
	}

	public String getExamId(){
		return examId;
	}
}
