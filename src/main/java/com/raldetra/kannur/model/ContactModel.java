/*
 * A plain holder with getters and setters. ContactAdapter reads all four fields to fill a row, and
 * when the image url is null it loads no picture.
 */
package com.raldetra.kannur.model;

/**
 * One contact of an entity: picture, name, relation and phone.
 */
public class ContactModel {

	private String image_url;
	private String name;
	private String desc;
	private String phno;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPhno() {
		return phno;
	}

	public void setPhno(String phno) {
		this.phno = phno;
	}
}
