/*
 * Holds one fee payment record with school, student, class and fee details. There are getters
 * only, because Jackson writes the private fields directly through their @JsonProperty annotations
 * and no setter changes them afterwards. The nested "fee_type" and "histry" arrays become
 * FeeTypeItem and HistryItem lists.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeePaymentListItem{

	/**
	 * Money values such as amount and fees_paid_amount are strings, so any sum needs parsing
	 * first.
	 */
	@JsonProperty("amount")
	private String amount;

	@JsonProperty("smgt_school_name")
	private String smgtSchoolName;

	@JsonProperty("year")
	private String year;

	@JsonProperty("smgt_school_address")
	private String smgtSchoolAddress;

	@JsonProperty("std_state_name")
	private String stdStateName;

	@JsonProperty("payment_status")
	private String paymentStatus;

	@JsonProperty("std_name_number")
	private String stdNameNumber;

	@JsonProperty("section")
	private String section;

	@JsonProperty("fee_type")
	private List<FeeTypeItem> feeType;

	@JsonProperty("smgt_contact_number")
	private String smgtContactNumber;

	@JsonProperty("std_zip_code")
	private String stdZipCode;

	@JsonProperty("std_country_name")
	private String stdCountryName;

	@JsonProperty("fees_paid_amount")
	private String feesPaidAmount;

	@JsonProperty("paid_by_date")
	private String paidByDate;

	/**
	 * The roll number is kept as text, so a string value such as "007" keeps its leading zeros.
	 */
	@JsonProperty("roll_no")
	private String rollNo;

	/**
	 * This is the only int field, so a JSON number binds to it directly, unlike the string
	 * amounts.
	 */
	@JsonProperty("dueamount")
	private int dueamount;

	/**
	 * The key is spelled "histry" exactly; any other spelling would leave this field null.
	 */
	@JsonProperty("histry")
	private List<HistryItem> histry;

	/**
	 * Maps the "class" key, since class is a Java keyword.
	 */
	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("std_address")
	private String stdAddress;

	public String getAmount(){
		return amount;
	}

	public String getSmgtSchoolName(){
		return smgtSchoolName;
	}

	public String getYear(){
		return year;
	}

	public String getSmgtSchoolAddress(){
		return smgtSchoolAddress;
	}

	public String getStdStateName(){
		return stdStateName;
	}

	public String getPaymentStatus(){
		return paymentStatus;
	}

	public String getStdNameNumber(){
		return stdNameNumber;
	}

	public String getSection(){
		return section;
	}

	public List<FeeTypeItem> getFeeType(){
		return feeType;
	}

	public String getSmgtContactNumber(){
		return smgtContactNumber;
	}

	public String getStdZipCode(){
		return stdZipCode;
	}

	public String getStdCountryName(){
		return stdCountryName;
	}

	public String getFeesPaidAmount(){
		return feesPaidAmount;
	}

	public String getPaidByDate(){
		return paidByDate;
	}

	public String getRollNo(){
		return rollNo;
	}

	public int getDueamount(){
		return dueamount;
	}

	public List<HistryItem> getHistry(){
		return histry;
	}

	public String getJsonMemberClass(){
		return jsonMemberClass;
	}

	public String getStdAddress(){
		return stdAddress;
	}
}
