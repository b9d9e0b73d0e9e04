/*
 * Top-level shape of a fee response that Jackson binds: an integer status and a list of fee
 * records, each one a FeePaymentItem. toString prints both fields.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeePayment{

	/**
	 * A JSON null or absent key leaves this null, so callers must check before iterating.
	 */
	@JsonProperty("resource")
	private List<FeePaymentItem> resource;

	@JsonProperty("status")
	private int status;

	public void setResource(List<FeePaymentItem> resource){
		this.resource = resource;
	}

	public List<FeePaymentItem> getResource(){
		return resource;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"FeePayment{" + 
			"resource = '" + resource + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
