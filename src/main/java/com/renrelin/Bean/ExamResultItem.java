/*
 * Holds one exam's result, with each field bound to its JSON key. It carries the exam name and id,
 * total and out-of marks, a GPA, a status string and the per-subject rows as SubjectItem objects.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ExamResultItem{

	@JsonProperty("exam")
	private String exam;

	/**
	 * Both marks are ints, so a percentage needs floating-point math. For example, 45 / 50 in int
	 * arithmetic gives 0, but 45 * 100.0 / 50 gives 90.0.
	 */
	@JsonProperty("total_marks")
	private int totalMarks;

	@JsonProperty("exam_id")
	private int exam_id;

	@JsonProperty("subject")
	private List<SubjectItem> subject;

	/**
	 * The key is upper-case "GPA" and Jackson matches it exactly; the field name gPA just keeps
	 * Java camel case.
	 */
	@JsonProperty("GPA")
	private double gPA;

	@JsonProperty("result_status")
	private String result_status;

	@JsonProperty("outof_mark")
	private int outof_mark;
	public void setExam(String exam){
		this.exam = exam;
	}

	public String getExam(){
		return exam;
	}

	public void setResult_status(String result_status){
		this.result_status = result_status;
	}

	public String getResult_status(){
		return result_status;
	}

	public void setTotalMarks(int totalMarks){
		this.totalMarks = totalMarks;
	}

	public int getTotalMarks(){
		return totalMarks;
	}


	public void setOutof_mark(int outof_mark){
		this.outof_mark = outof_mark;
	}

	public int getOutof_mark(){
		return outof_mark;
	}
	public void setExam_id(int exam_id){
		this.exam_id = exam_id;
	}

	public int getExam_id(){
		return exam_id;
	}

	public void setSubject(List<SubjectItem> subject){
		this.subject = subject;
	}

	public List<SubjectItem> getSubject(){
		return subject;
	}

	public void setGPA(double gPA){
		this.gPA = gPA;
	}

	public double getGPA(){
		return gPA;
	}

	@Override
 	public String toString(){
		return 
			"ResourceItem{" + 
			"exam = '" + exam + '\'' + 
			",total_marks = '" + totalMarks + '\'' + 
			",exam_id = '" + exam_id + '\'' + 
			",subject = '" + subject + '\'' + 
			",gPA = '" + gPA + '\'' + 
			"}";
		}
}
