package com.raldetra.kannur.model;

/**
 * One picture of a gallery: its thumbnail, full image and title.
 */
public class ImageItem {

	private String thumb;
	private String image;
	private String title;

	public ImageItem(String thumb, String image, String title) {
		this.thumb = thumb;
		this.image = image;
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
