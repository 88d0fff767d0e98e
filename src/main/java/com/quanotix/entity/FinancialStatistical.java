/*
 * A plain bean for one month's figures, with each field behind a getter and setter.
 */
package com.quanotix.entity;

/** One month of the investment statistics; a month without investments keeps these zeros. */
public class FinancialStatistical {
	/**
	 * date has no default and stays null until set.
	 */
	private String date;
	/**
	 * count, borrow_month, money and sum rely on Java's zero defaults.
	 */
	private int count;
	/**
	 * Starts as the text "0.00", so an untouched record already displays a formatted amount.
	 */
	private String borrow_money = "0.00";
	private int borrow_month;
	private double money;
	private double sum;
	/**
	 * Starts as "0%"; the ratio is stored as display text, not as a number.
	 */
	private String repay = "0%";

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public String getBorrow_money() { return borrow_money; }
	public void setBorrow_money(String borrow_money) { this.borrow_money = borrow_money; }
	public int getBorrow_month() { return borrow_month; }
	public void setBorrow_month(int borrow_month) { this.borrow_month = borrow_month; }
	public double getMoney() { return money; }
	public void setMoney(double money) { this.money = money; }
	public double getSum() { return sum; }
	public void setSum(double sum) { this.sum = sum; }
	public String getRepay() { return repay; }
	public void setRepay(String repay) { this.repay = repay; }
}
