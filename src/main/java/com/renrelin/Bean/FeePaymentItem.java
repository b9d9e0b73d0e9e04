/*
 * One fee record as Jackson reads it from the fee response. It carries school, student, fee and
 * payment fields as plain strings, plus a nested "histry" list of HistryItem entries. Each JSON
 * key is bound to its field through @JsonProperty, and getters and setters only copy the value in
 * or out.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys in the JSON that match no property here are skipped instead of making deserialization fail,
 * so extra server fields are harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeePaymentItem {

    /**
     * All money values, this one included, are kept as strings exactly as received, so any sum or
     * comparison needs parsing first.
     */
    @JsonProperty("amount")
    private String amount;

    @JsonProperty("smgt_school_name")
    private String smgtSchoolName;

    @JsonProperty("year")
    private String year;

    /**
     * The field and its accessors keep the snake_case key name, so Jackson links getPaid_by_date
     * and setPaid_by_date to the same "paid_by_date" property.
     */
    @JsonProperty("paid_by_date")
    private String paid_by_date;

    @JsonProperty("smgt_school_address")
    private String smgtSchoolAddress;

    @JsonProperty("payment_status")
    private String paymentStatus;

    @JsonProperty("std_name_number")
    private String stdNameNumber;

    @JsonProperty("section")
    private String section;

    /**
     * Like paid_by_date, this field and the country field below use the key name directly, so
     * their accessors map to the same property.
     */
    @JsonProperty("std_state_name")
    private String std_state_name;

    @JsonProperty("std_country_name")
    private String std_country_name;

    @JsonProperty("fee_type")
    private String feeType;

    @JsonProperty("smgt_contact_number")
    private String smgtContactNumber;

    @JsonProperty("std_zip_code")
    private String stdZipCode;

    @JsonProperty("fees_paid_amount")
    private String feesPaidAmount;

    /**
     * Kept separate from amount and fees_paid_amount; the class does no arithmetic linking the
     * three.
     */
    @JsonProperty("dueamount")
    private String dueamount;

    @JsonProperty("roll_no")
    private String rollNo;

    /**
     * The key is spelled "histry" in the JSON and must stay that way here, or the nested list
     * stays null.
     */
    @JsonProperty("histry")
    private List<HistryItem> histry;

    /**
     * "class" is a Java keyword, so the field takes another name and only the annotation ties it
     * to the JSON key.
     */
    @JsonProperty("class")
    private String jsonMemberClass;

    @JsonProperty("std_address")
    private String stdAddress;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setSmgtSchoolName(String smgtSchoolName) {
        this.smgtSchoolName = smgtSchoolName;
    }

    public String getSmgtSchoolName() {
        return smgtSchoolName;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setPaid_by_date(String paid_by_date) {
        this.paid_by_date = paid_by_date;
    }

    public String getPaid_by_date() {
        return paid_by_date;
    }

    public void setSmgtSchoolAddress(String smgtSchoolAddress) {
        this.smgtSchoolAddress = smgtSchoolAddress;
    }

    public String getSmgtSchoolAddress() {
        return smgtSchoolAddress;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setStdNameNumber(String stdNameNumber) {
        this.stdNameNumber = stdNameNumber;
    }

    public String getStdNameNumber() {
        return stdNameNumber;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    public void setStd_state_name(String std_state_name) {
        this.std_state_name = std_state_name;
    }

    public String getStd_state_name() {
        return std_state_name;
    }

    public void setStd_country_name(String std_country_name) {
        this.std_country_name = std_country_name;
    }

    public String getStd_country_name() {
        return std_country_name;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setSmgtContactNumber(String smgtContactNumber) {
        this.smgtContactNumber = smgtContactNumber;
    }

    public String getSmgtContactNumber() {
        return smgtContactNumber;
    }

    public void setStdZipCode(String stdZipCode) {
        this.stdZipCode = stdZipCode;
    }

    public String getStdZipCode() {
        return stdZipCode;
    }

    public void setFeesPaidAmount(String feesPaidAmount) {
        this.feesPaidAmount = feesPaidAmount;
    }

    public String getFeesPaidAmount() {
        return feesPaidAmount;
    }

    public void setDueamount(String dueamount) {
        this.dueamount = dueamount;
    }

    public String getDueamount() {
        return dueamount;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setHistry(List<HistryItem> histry) {
        this.histry = histry;
    }

    public List<HistryItem> getHistry() {
        return histry;
    }

    public void setJsonMemberClass(String jsonMemberClass) {
        this.jsonMemberClass = jsonMemberClass;
    }

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public void setStdAddress(String stdAddress) {
        this.stdAddress = stdAddress;
    }

    public String getStdAddress() {
        return stdAddress;
    }

    /**
     * The string leaves out paid_by_date, std_state_name, std_country_name and dueamount, so a
     * logged record does not show those values.
     */
    @Override
    public String toString() {
        return "ResourceItem{" +
                "amount = '" + amount + '\'' +
                ",smgt_school_name = '" + smgtSchoolName + '\'' +
                ",year = '" + year + '\'' +
                ",smgt_school_address = '" + smgtSchoolAddress + '\'' +
                ",payment_status = '" + paymentStatus + '\'' +
                ",std_name_number = '" + stdNameNumber + '\'' +
                ",section = '" + section + '\'' +
                ",fee_type = '" + feeType + '\'' +
                ",smgt_contact_number = '" + smgtContactNumber + '\'' +
                ",std_zip_code = '" + stdZipCode + '\'' +
                ",fees_paid_amount = '" + feesPaidAmount + '\'' +
                ",roll_no = '" + rollNo + '\'' +
                ",histry = '" + histry + '\'' +
                ",class = '" + jsonMemberClass + '\'' +
                ",std_address = '" + stdAddress + '\'' +
                "}";
    }
}
