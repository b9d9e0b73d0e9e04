/*
 * Holds the three lists of a response resource, namely holidays, messages and notices. Jackson
 * fills each list from its matching key, and a key that is absent leaves that list null. toString
 * prints the lists in notice, message, holiday order.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Resource{

	@JsonProperty("holidaylist")
	private List<HolidaylistItem> holidaylist;

	@JsonProperty("messagelist")
	private List<MessagelistItem> messagelist;

	@JsonProperty("noticelist")
	private List<NoticelistItem> noticelist;

	/**
	 * The setters only store the list reference they are given. Callers that change the list
	 * afterwards also change what this object holds.
	 */
	public void setNoticelist(List<NoticelistItem> noticelist){
		this.noticelist = noticelist;
	}

	public List<NoticelistItem> getNoticelist(){
		return noticelist;
	}

	public void setMessagelist(List<MessagelistItem> messagelist){
		this.messagelist = messagelist;
	}

	public List<MessagelistItem> getMessagelist(){
		return messagelist;
	}

	public void setHolidaylist(List<HolidaylistItem> holidaylist){
		this.holidaylist = holidaylist;
	}

	public List<HolidaylistItem> getHolidaylist(){
		return holidaylist;
	}

	@Override
 	public String toString(){
		return 
			"Resource{" + 
			"noticelist = '" + noticelist + '\'' + 
			",messagelist = '" + messagelist + '\'' + 
			",holidaylist = '" + holidaylist + '\'' + 
			"}";
		}
}
