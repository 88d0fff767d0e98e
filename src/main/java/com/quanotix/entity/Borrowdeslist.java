/*
 * Keeps one row of a borrowing bill list entirely as text. Title, amount, repayment time, overdue
 * mark and status are stored and returned exactly as set, so any number or date handling falls to
 * the code that uses them.
 */
package com.quanotix.entity;

public class Borrowdeslist {
	private String billtitle;
	private String billamount;
	private String repaymenttime;
	private String overduemark;
	private String status;

	public String getBilltitle() { return billtitle; }
	public void setBilltitle(String billtitle) { this.billtitle = billtitle; }
	public String getBillamount() { return billamount; }
	public void setBillamount(String billamount) { this.billamount = billamount; }
	public String getRepaymenttime() { return repaymenttime; }
	public void setRepaymenttime(String repaymenttime) { this.repaymenttime = repaymenttime; }
	public String getOverduemark() { return overduemark; }
	public void setOverduemark(String overduemark) { this.overduemark = overduemark; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
