/*
 * Wraps a result reply: a numeric status and a "resource" list of ExamResultItem entries in JSON
 * order.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ExamResult{

	@JsonProperty("resource")
	private List<ExamResultItem> resource;

	@JsonProperty("status")
	private int status;

	public void setResource(List<ExamResultItem> resource){
		this.resource = resource;
	}

	public List<ExamResultItem> getResource(){
		return resource;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	/**
	 * The text embeds the list's own toString output and the status, both in quotes.
	 */
	@Override
 	public String toString(){
		return 
			"ExamResult{" + 
			"resource = '" + resource + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
