/*
 * Holds one bid waiting to fill: title, image filename, an int loan_schedule and two item counts,
 * one for the product and one for the user, each behind a getter and setter.
 */
package com.quanotix.entity;

public class WaitFullBidData {
	private String title;
	private String image_filename;
	/**
	 * loan_schedule is stored as given, with no range check.
	 */
	private int loan_schedule;
	private int product_item_count;
	private int user_item_count;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImage_filename() { return image_filename; }
	public void setImage_filename(String image_filename) { this.image_filename = image_filename; }
	public int getLoan_schedule() { return loan_schedule; }
	public void setLoan_schedule(int loan_schedule) { this.loan_schedule = loan_schedule; }
	public int getProduct_item_count() { return product_item_count; }
	public void setProduct_item_count(int product_item_count) { this.product_item_count = product_item_count; }
	public int getUser_item_count() { return user_item_count; }
	public void setUser_item_count(int user_item_count) { this.user_item_count = user_item_count; }
}
