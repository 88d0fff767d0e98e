/*
 * Describes one borrowing bill through plain getter and setter pairs. The overdue flag and status
 * are strings, so callers compare text, not numbers. The repayment amount is a double that reads 0
 * until set, and the repayment time is a Time that stays null until set.
 */
package com.quanotix.entity;

public class BorrowBill {
	private String id;
	private String title;
	private String is_overdue;
	private String status;
	private double repayment_amount;
	private Time repayment_time;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getIs_overdue() { return is_overdue; }
	public void setIs_overdue(String is_overdue) { this.is_overdue = is_overdue; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public double getRepayment_amount() { return repayment_amount; }
	public void setRepayment_amount(double repayment_amount) { this.repayment_amount = repayment_amount; }
	public Time getRepayment_time() { return repayment_time; }
	public void setRepayment_time(Time repayment_time) { this.repayment_time = repayment_time; }
}
