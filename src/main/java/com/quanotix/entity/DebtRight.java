/*
 * Holds one debt transfer: title, reason, amounts and prices as doubles, a join count and an end
 * Time, each behind getter and setter pairs.
 */
package com.quanotix.entity;

public class DebtRight {
	/** 1 = auction running. */
	public int status;
	/**
	 * Every field below is private with accessors, unlike status, which is read and written
	 * directly.
	 */
	private long id;
	private String title;
	private String transfer_reason;
	/**
	 * debt_amount, transfer_price and max_price read 0 until set, so an unset price looks the same
	 * as a zero price.
	 */
	private double debt_amount;
	private double transfer_price;
	private double max_price;
	private int join_times;
	/**
	 * end_time stays null until set, so readers must check it before use.
	 */
	private Time end_time;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTransfer_reason() { return transfer_reason; }
	public void setTransfer_reason(String transfer_reason) { this.transfer_reason = transfer_reason; }
	public double getDebt_amount() { return debt_amount; }
	public void setDebt_amount(double debt_amount) { this.debt_amount = debt_amount; }
	public double getTransfer_price() { return transfer_price; }
	public void setTransfer_price(double transfer_price) { this.transfer_price = transfer_price; }
	public double getMax_price() { return max_price; }
	public void setMax_price(double max_price) { this.max_price = max_price; }
	public int getJoin_times() { return join_times; }
	public void setJoin_times(int join_times) { this.join_times = join_times; }
	public Time getEnd_time() { return end_time; }
	public void setEnd_time(Time end_time) { this.end_time = end_time; }
}
