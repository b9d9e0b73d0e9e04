/*
 * Wraps an exam list reply. Jackson turns the "resource" array into Exam objects in order and
 * reads "status" as a numeric code; the list stays null if its key is missing.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ExamResorce{

	@JsonProperty("resource")
	private List<Exam> resource;

	@JsonProperty("status")
	private int status;

	public void setResource(List<Exam> resource){
		this.resource = resource;
	}

	public List<Exam> getResource(){
		return resource;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}
}
