/*
 * One menu or permission entry as Jackson reads it. It holds integer add, edit and delete values,
 * a string view value, a page link, a title, icon names, an id and a boolean flag. The accessors
 * only copy fields in and out.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResourceItem{

	@JsonProperty("add")
	private int add;

	@JsonProperty("page_link")
	private String pageLink;

	@JsonProperty("view")
	private String view;

	/**
	 * The accessors for this field are named setAvail and getAvail, so Jackson sees them as a
	 * separate "avail" property. The "flag" key is filled straight into the field through its
	 * annotation.
	 */
	@JsonProperty("flag")
	private boolean flag;

	@JsonProperty("own_data")
	private String ownData;

	@JsonProperty("edit")
	private int edit;

	@JsonProperty("menu_title")
	private String menuTitle;

	@JsonProperty("id")
	private int id;

	@JsonProperty("delete")
	private int delete;

	/**
	 * Both icon fields hold names or paths as strings. Nothing here checks them against any
	 * resource.
	 */
	@JsonProperty("menu_icone")
	private String menuIcone;

	@JsonProperty("app_icone")
	private String appIcone;

	public void setAdd(int add){
		this.add = add;
	}

	public int getAdd(){
		return add;
	}

	public void setPageLink(String pageLink){
		this.pageLink = pageLink;
	}

	public String getPageLink(){
		return pageLink;
	}

	public void setView(String view){
		this.view = view;
	}

	public String getView(){
		return view;
	}

	public void setAvail(boolean flag){
		this.flag = flag;
	}

	public boolean getAvail(){
		return flag;
	}

	public void setOwnData(String ownData){
		this.ownData = ownData;
	}

	public String getOwnData(){
		return ownData;
	}

	public void setEdit(int edit){
		this.edit = edit;
	}

	public int getEdit(){
		return edit;
	}

	public void setMenuTitle(String menuTitle){
		this.menuTitle = menuTitle;
	}

	public String getMenuTitle(){
		return menuTitle;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDelete(int delete){
		this.delete = delete;
	}

	public int getDelete(){
		return delete;
	}

	public void setMenuIcone(String menuIcone){
		this.menuIcone = menuIcone;
	}

	public String getMenuIcone(){
		return menuIcone;
	}

	public String getAppIcone() {
		return appIcone;
	}

	public void setAppIcone(String appIcone) {
		this.appIcone = appIcone;
	}
}
