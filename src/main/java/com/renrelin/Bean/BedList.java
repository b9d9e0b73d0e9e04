/*
 * Wraps a bed list reply: a numeric status code next to the "resource" array, which Jackson turns
 * into BedListItem objects in JSON order.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BedList {

	@JsonProperty("status")
	private int status;

	/**
	 * Stays null if the reply has no "resource" key.
	 */
	@JsonProperty("resource")
	private List<BedListItem> resource;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<BedListItem> getResource() {
		return resource;
	}

	public void setResource(List<BedListItem> resource) {
		this.resource = resource;
	}

	@Override
	public String toString() {
		return "BedList{" +
				"status=" + status +
				", resource=" + resource +
				'}';
	}
}
