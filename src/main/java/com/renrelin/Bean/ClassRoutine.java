/*
 * Holds a weekly class routine: the class and section names plus one list of ClassTimeTable slots
 * per weekday. Jackson fills each list from a capitalized day key such as "Monday" and leaves it
 * null when that key is absent. The getters return the stored lists themselves, so changes made
 * through them show up in this object.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ClassRoutine{

	/**
	 * Day keys are matched case-sensitively, so "Friday" binds here but "friday" would not.
	 */
	@JsonProperty("Friday")
	private ArrayList<ClassTimeTable> friday;

	/**
	 * "class" is a Java keyword, so the field is named jsonMemberClass and the annotation maps the
	 * key to it.
	 */
	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("Monday")
	private ArrayList<ClassTimeTable> monday;

	@JsonProperty("Saturday")
	private ArrayList<ClassTimeTable> saturday;

	/**
	 * The section name is plain text that sits beside the class name, not inside any day list.
	 */
	@JsonProperty("section")
	private String section;

	@JsonProperty("Sunday")
	private ArrayList<ClassTimeTable> sunday;

	@JsonProperty("Thursday")
	private ArrayList<ClassTimeTable> thursday;

	@JsonProperty("Tuesday")
	private ArrayList<ClassTimeTable> tuesday;

	@JsonProperty("Wednesday")
	private ArrayList<ClassTimeTable> wednesday;

	public void setMonday(ArrayList<ClassTimeTable> monday){
		this.monday = monday;
	}

	public ArrayList<ClassTimeTable> getMonday(){
		return monday;
	}

	public void setThursday(ArrayList<ClassTimeTable> thursday){
		this.thursday = thursday;
	}

	public ArrayList<ClassTimeTable> getThursday(){
		return thursday;
	}

	public void setFriday(ArrayList<ClassTimeTable> friday){
		this.friday = friday;
	}

	public ArrayList<ClassTimeTable> getFriday(){
		return friday;
	}

	public void setSunday(ArrayList<ClassTimeTable> sunday){
		this.sunday = sunday;
	}

	public ArrayList<ClassTimeTable> getSunday(){
		return sunday;
	}

	public void setWednesday(ArrayList<ClassTimeTable> wednesday){
		this.wednesday = wednesday;
	}

	public ArrayList<ClassTimeTable> getWednesday(){
		return wednesday;
	}

	public void setSection(String section){
		this.section = section;
	}

	public String getSection(){
		return section;
	}

	public void setTuesday(ArrayList<ClassTimeTable> tuesday){
		this.tuesday = tuesday;
	}

	public ArrayList<ClassTimeTable> getTuesday(){
		return tuesday;
	}

	public void setJsonMemberClass(String jsonMemberClass){
		this.jsonMemberClass = jsonMemberClass;
	}

	public String getJsonMemberClass(){
		return jsonMemberClass;
	}

	public void setSaturday(ArrayList<ClassTimeTable> saturday){
		this.saturday = saturday;
	}

	public ArrayList<ClassTimeTable> getSaturday(){
		return saturday;
	}
}
