package com.raldetra.kannur.model;

/**
 * One line of a special profile: a heading, its value, and whether the value can be dialled.
 */
public class SpecialProfileListModel {

	private String head;
	private String tail;
	private boolean number;

	public SpecialProfileListModel(String head, String tail, boolean number) {
		this.head = head;
		this.tail = tail;
		this.number = number;
	}

	public String getHead() {
		return head;
	}

	public String getTail() {
		return tail;
	}

	public boolean isNumber() {
		return number;
	}
}
