/*
 * Holds one menu entry. One constructor sets only text, the other sets width, height and text, and
 * setters fill the remaining fields later. Text has no setter, and width, height and bg have no
 * getters here.
 */
package com.raldetra.kannur.model;

/**
 * One row of the Menu table: its text, its place in the tree and the action it starts.
 */
public class MenuModel {

	private int id;
	private int parent_id;
	private int sort_order;
	private String text;
	private String target;
	private String width;
	private String height;
	private String bg;
	private String relation_to;

	public MenuModel(String text) {
		this.text = text;
	}

	/**
	 * Id, parent id and sort order stay 0, and target stays null, until their setters run.
	 */
	public MenuModel(String width, String height, String text) {
		this.width = width;
		this.height = height;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getText() {
		return text;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getRelation_to() {
		return relation_to;
	}

	public void setRelation_to(String relation_to) {
		this.relation_to = relation_to;
	}
}
