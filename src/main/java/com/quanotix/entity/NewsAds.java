/*
 * Holds one image filename string behind a getter and setter.
 */
package com.quanotix.entity;

public class NewsAds {
	private String image_filename;

	public String getImage_filename() { return image_filename; }
	public void setImage_filename(String image_filename) { this.image_filename = image_filename; }
}
