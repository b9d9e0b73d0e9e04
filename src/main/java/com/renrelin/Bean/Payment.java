/*
 * Holds one payment record: date, amount, student, roll number, title, class, status and payment
 * id. All are strings bound by Jackson to the keys in the annotations. The amount is text, so
 * totals need parsing before arithmetic. There is no toString.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Payment {

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    private String date;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    private String amount;

    public void setStudent(String student) {
        this.student = student;
    }

    public String getStudent() {
        return student;
    }

    @JsonProperty("student")
    private String student;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    @JsonProperty("payment_id")
    private String paymentId;

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    @JsonProperty("roll_no")
    private String rollNo;

    public void setPaymentTitle(String paymentTitle) {
        this.paymentTitle = paymentTitle;
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }

    @JsonProperty("payment_title")
    private String paymentTitle;

    public void setJsonMemberClass(String jsonMemberClass) {
        this.jsonMemberClass = jsonMemberClass;
    }

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    /**
     * class is a Java keyword and cannot name a field, so the JSON key "class" is bound to
     * jsonMemberClass. Its accessors are getJsonMemberClass and setJsonMemberClass rather than
     * getClass, which would clash with Object.getClass.
     */
    @JsonProperty("class")
    private String jsonMemberClass;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    private String status;


}
