/*
 * An immutable record of one message, set entirely by its constructor and read through getters.
 * Messages displays only head and desc.
 */
package com.raldetra.kannur.model;

/**
 * One message of the Message table.
 */
public class MessageModel {

	private int id;
	private String head;
	private String desc;
	private String date;
	private String image_url;
	private String thumb;

	public MessageModel(int id, String head, String desc, String date,
			String image_url, String thumb) {
		this.id = id;
		this.head = head;
		this.desc = desc;
		this.date = date;
		this.image_url = image_url;
		this.thumb = thumb;
	}

	public int getId() {
		return id;
	}

	public String getHead() {
		return head;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getImage_url() {
		return image_url;
	}
}
