/*
 * A plain bean for one financial bill, with getter and setter pairs and no logic.
 */
package com.quanotix.entity;

public class FinancialBilData {
	private String id;
	private String title;
	/**
	 * status is an int and reads 0 until set.
	 */
	private int status;
	/**
	 * A boxed Double, so it can be null; unboxing an unset value into a double throws
	 * NullPointerException.
	 */
	private Double income_amounts;
	private Time repayment_time;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public Double getIncome_amounts() { return income_amounts; }
	public void setIncome_amounts(Double income_amounts) { this.income_amounts = income_amounts; }
	public Time getRepayment_time() { return repayment_time; }
	public void setRepayment_time(Time repayment_time) { this.repayment_time = repayment_time; }
}
