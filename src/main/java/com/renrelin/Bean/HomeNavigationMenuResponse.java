/*
 * Wraps a navigation menu reply: a message string, a numeric status and the "resource" array as
 * NavigationMenuItem objects in JSON order. Each field has a getter and a setter.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HomeNavigationMenuResponse{

	@JsonProperty("message")
	private String message;

	/**
	 * Stays null when the reply omits the key.
	 */
	@JsonProperty("resource")
	private List<NavigationMenuItem> resource;

	@JsonProperty("status")
	private int status;

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setResource(List<NavigationMenuItem> resource){
		this.resource = resource;
	}

	public List<NavigationMenuItem> getResource(){
		return resource;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}
}
