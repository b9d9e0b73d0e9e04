/*
 * Records one past payment: amount, date, transaction, fee and history ids, creator and method,
 * all as strings. It has getters only, and Jackson sets the fields through their annotations.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HistryItem{

	@JsonProperty("amount")
	private String amount;

	@JsonProperty("paid_by_date")
	private String paidByDate;

	/**
	 * The JSON key is spelled "trasaction_id", and only that exact key fills this field.
	 */
	@JsonProperty("trasaction_id")
	private String trasactionId;

	@JsonProperty("fees_pay_id")
	private String feesPayId;

	@JsonProperty("payment_history_id")
	private String paymentHistoryId;

	@JsonProperty("created_by")
	private String createdBy;

	@JsonProperty("payment_method")
	private String paymentMethod;

	public String getAmount(){
		return amount;
	}

	public String getPaidByDate(){
		return paidByDate;
	}

	public String getTrasactionId(){
		return trasactionId;
	}

	public String getFeesPayId(){
		return feesPayId;
	}

	public String getPaymentHistoryId(){
		return paymentHistoryId;
	}

	public String getCreatedBy(){
		return createdBy;
	}

	public String getPaymentMethod(){
		return paymentMethod;
	}
}
