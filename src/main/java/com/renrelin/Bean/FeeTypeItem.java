/*
 * One fee line: its type, its amount as a string and an int number. It is read-only after Jackson
 * fills the private fields.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FeeTypeItem{

	@JsonProperty("fee_type")
	private String feeType;

	@JsonProperty("fees_amount")
	private String feesAmount;

	@JsonProperty("number")
	private int number;

	public String getFeesAmount(){
		return feesAmount;
	}

	public int getNumber(){
		return number;
	}

	public String getFeeType(){
		return feeType;
	}
}
