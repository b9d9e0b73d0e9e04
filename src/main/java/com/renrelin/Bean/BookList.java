/*
 * Holds one library loan as four strings that Jackson fills from the @JsonProperty keys.
 * BookList_Adapter reads them through the getters to fill a row.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One issued library book.
 */
public class BookList {

    @JsonProperty("book_name")
    private String book_name;

    @JsonProperty("author")
    private String author;

    /**
     * The issue date and return date are kept as the server's text and not parsed, so any date
     * comparison needs them converted first.
     */
    @JsonProperty("issue_date")
    private String issue_date;

    @JsonProperty("return_date")
    private String return_date;

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getReturn_date() {
        return return_date;
    }
}
