/*
 * Carries one bid item as plain properties. The id, title, image file name and both item counts
 * are kept as strings, while loan_schedule and totalNum are ints that read 0 until set. Each
 * getter returns the stored value unchanged and each setter overwrites it. Nothing is checked or
 * derived here.
 */
package com.quanotix.entity;

public class AuditBid {
	private String id;
	private String title;
	private String small_image_filename;
	private String product_item_count;
	private String user_item_count_false;
	private int loan_schedule;
	private int totalNum;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSmall_image_filename() { return small_image_filename; }
	public void setSmall_image_filename(String small_image_filename) { this.small_image_filename = small_image_filename; }
	public String getProduct_item_count() { return product_item_count; }
	public void setProduct_item_count(String product_item_count) { this.product_item_count = product_item_count; }
	public String getUser_item_count_false() { return user_item_count_false; }
	public void setUser_item_count_false(String user_item_count_false) { this.user_item_count_false = user_item_count_false; }
	public int getLoan_schedule() { return loan_schedule; }
	public void setLoan_schedule(int loan_schedule) { this.loan_schedule = loan_schedule; }
	/**
	 * totalNum has only this setter, so nothing in this class reads it back.
	 */
	public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
}
