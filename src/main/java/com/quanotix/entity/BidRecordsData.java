/*
 * Holds one bid record: a string number, the invested amount as a double, an int transfer status
 * and a Time. Each field sits behind a plain getter and setter with no checks.
 */
package com.quanotix.entity;

public class BidRecordsData {
	private String no;
	private double invest_amount;
	private int transfer_status;
	private Time time;

	public String getNo() { return no; }
	public void setNo(String no) { this.no = no; }
	public double getInvest_amount() { return invest_amount; }
	public void setInvest_amount(double invest_amount) { this.invest_amount = invest_amount; }
	public int getTransfer_status() { return transfer_status; }
	public void setTransfer_status(int transfer_status) { this.transfer_status = transfer_status; }
	public Time getTime() { return time; }
	public void setTime(Time time) { this.time = time; }
}
