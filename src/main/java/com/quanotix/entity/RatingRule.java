/*
 * Holds one rating level: id, name, image filename, the minimum credit score, a minimum count of
 * audit items, an overdue flag and the required items, each behind a getter and setter.
 */
package com.quanotix.entity;

public class RatingRule {
	private long id;
	private String name;
	private String image_filename;
	/**
	 * min_credit_score is text while min_audit_items is an int, so comparing a score means parsing
	 * first, e.g. StringManager.parseInt("600") gives 600 and non-numeric text gives 0.
	 */
	private String min_credit_score;
	private int min_audit_items;
	private String is_allow_overdue;
	private String must_items;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImage_filename() { return image_filename; }
	public void setImage_filename(String image_filename) { this.image_filename = image_filename; }
	public String getMin_credit_score() { return min_credit_score; }
	public void setMin_credit_score(String min_credit_score) { this.min_credit_score = min_credit_score; }
	public int getMin_audit_items() { return min_audit_items; }
	public void setMin_audit_items(int min_audit_items) { this.min_audit_items = min_audit_items; }
	public String getIs_allow_overdue() { return is_allow_overdue; }
	public void setIs_allow_overdue(String is_allow_overdue) { this.is_allow_overdue = is_allow_overdue; }
	public String getMust_items() { return must_items; }
	public void setMust_items(String must_items) { this.must_items = must_items; }
}
