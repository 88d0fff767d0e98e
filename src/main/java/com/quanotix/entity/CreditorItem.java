/*
 * A plain bean for one creditor-list row, with a getter and setter for each field and no checks.
 */
package com.quanotix.entity;

/** A debt of the creditor lists: pro_state is a PersonUtils.getCreditorStatus code, type_state 1 while its auction runs. */
public class CreditorItem {
	private long id;
	private String title;
	private int pro_state;
	/**
	 * day is stored as text and returned unchanged, not parsed into a date or number.
	 */
	private String day;
	private int type_state;
	/**
	 * transfer and highest are strings too, so any amount they hold is passed on as written.
	 */
	private String transfer;
	private String highest;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getPro_state() { return pro_state; }
	public void setPro_state(int pro_state) { this.pro_state = pro_state; }
	public String getDay() { return day; }
	public void setDay(String day) { this.day = day; }
	public int getType_state() { return type_state; }
	public void setType_state(int type_state) { this.type_state = type_state; }
	public String getTransfer() { return transfer; }
	public void setTransfer(String transfer) { this.transfer = transfer; }
	public String getHighest() { return highest; }
	public void setHighest(String highest) { this.highest = highest; }
}
