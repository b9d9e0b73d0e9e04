/*
 * Describes one navigation menu entry mapped by Jackson: id, title, page link, view, icon names,
 * an availability flag, own_data, and ints named add, edit and delete. Each field has a get/set
 * pair and an @JsonProperty key, mostly snake_case keys for camel-case fields. There is no
 * toString and no logic beyond storing values.
 */
package com.renrelin.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NavigationMenuItem {

    public void setAdd(int add) {
        this.add = add;
    }

    public int getAdd() {
        return add;
    }

    /**
     * An int, not a boolean. An entry whose JSON omits this key keeps 0, and the same holds for
     * edit and delete.
     */
    @JsonProperty("add")
    private int add;


    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public String getPageLink() {
        return pageLink;
    }

    @JsonProperty("page_link")
    private String pageLink;


    @JsonProperty("view")
    private String view;

    public void setView(String view){
        this.view = view;
    }

    public String getView(){
        return view;
    }

    /**
     * These accessors are named Avail, but they read and write the field that the JSON key "flag"
     * fills. Code looking for flag should use setAvail and getAvail.
     */
    public void setAvail(boolean flag) {
        this.flag = flag;
    }

    public boolean getAvail() {
        // Returns false when the JSON carried no "flag" key, since that is the boolean default.
        return flag;
    }

    @JsonProperty("flag")
    private boolean flag;

    public void setOwnData(String ownData) {
        this.ownData = ownData;
    }

    public String getOwnData() {
        return ownData;
    }

    @JsonProperty("own_data")
    private String ownData;

    public void setEdit(int edit){
        this.edit = edit;
    }

    public int getEdit(){
        return edit;
    }

    @JsonProperty("edit")
    private int edit;

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    @JsonProperty("menu_title")
    private String menuTitle;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonProperty("id")
    private int id;

    public void setDelete(int delete){
        this.delete = delete;
    }

    public int getDelete(){
        return delete;
    }

    @JsonProperty("delete")
    private int delete;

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

    @JsonProperty("menu_icone")
    private String menuIcone;
    @JsonProperty("app_icone")
    private String appIcone;
}
