/*
 * A plain bean for one past repayment, with getter and setter pairs.
 */
package com.quanotix.entity;

public class HistoryRepaymentData {
	private String borrowTitle;
	/**
	 * isOverdue and isRepay are int flags that read 0 until set.
	 */
	private int isOverdue;
	private int isRepay;
	/**
	 * Boxed, so a missing amount stays null and must be checked before unboxing.
	 */
	private Double repayAmount;

	public String getBorrowTitle() { return borrowTitle; }
	public void setBorrowTitle(String borrowTitle) { this.borrowTitle = borrowTitle; }
	public int getIsOverdue() { return isOverdue; }
	public void setIsOverdue(int isOverdue) { this.isOverdue = isOverdue; }
	public int getIsRepay() { return isRepay; }
	public void setIsRepay(int isRepay) { this.isRepay = isRepay; }
	public Double getRepayAmount() { return repayAmount; }
	public void setRepayAmount(Double repayAmount) { this.repayAmount = repayAmount; }
}
