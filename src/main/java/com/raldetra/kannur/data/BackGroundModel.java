/*
 * Holds background and color settings as three availability flags and three color strings behind
 * plain getters and setters.
 */
package com.raldetra.kannur.data;

public class BackGroundModel {

	/**
	 * Flags start false and the color strings start empty, so a fresh model reports nothing
	 * available and its getters return "" rather than null until a setter changes them.
	 */
	private boolean bgImageAvailsble = false;
	private boolean bgColorAvailable = false;
	private boolean PostImageAvailsble = false;
	
	private String backGoundColor = "";
	private String menuColor = "";
	private String fontColor = "";
	
	public boolean isPostImageAvailsble() {
		return PostImageAvailsble;
	}

	public void setPostImageAvailsble(boolean postImageAvailsble) {
		PostImageAvailsble = postImageAvailsble;
	}
	
	public boolean isBgImageAvailsble() {
		return bgImageAvailsble;
	}

	public void setBgImageAvailsble(boolean bgImageAvailsble) {
		this.bgImageAvailsble = bgImageAvailsble;
	}

	public boolean isBgColorAvailable() {
		return bgColorAvailable;
	}

	public void setBgColorAvailable(boolean bgColorAvailable) {
		this.bgColorAvailable = bgColorAvailable;
	}

	public String getBackGoundColor() {
		return backGoundColor;
	}

	public void setBackGoundColor(String backGoundColor) {
		this.backGoundColor = backGoundColor;
	}

	public String getMenuColor() {
		return menuColor;
	}

	public void setMenuColor(String menuColor) {
		this.menuColor = menuColor;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
	

}
