/*
 * Holds one income record: three account strings, a cps_reward amount and the year and month it
 * belongs to, each behind a getter/setter pair with no checks.
 */
package com.quanotix.entity;

public class PromoteIncome {
	private String spread_user_account;
	private String effective_user_account;
	private String invalid_user_account;
	private double cps_reward;
	/**
	 * year and month are kept as given: nothing limits month to 1 through 12, and a value never
	 * set stays 0, the default for an int field.
	 */
	private int year;
	private int month;

	public String getSpread_user_account() { return spread_user_account; }
	public void setSpread_user_account(String spread_user_account) { this.spread_user_account = spread_user_account; }
	public String getEffective_user_account() { return effective_user_account; }
	public void setEffective_user_account(String effective_user_account) { this.effective_user_account = effective_user_account; }
	public String getInvalid_user_account() { return invalid_user_account; }
	public void setInvalid_user_account(String invalid_user_account) { this.invalid_user_account = invalid_user_account; }
	public double getCps_reward() { return cps_reward; }
	public void setCps_reward(double cps_reward) { this.cps_reward = cps_reward; }
	public int getYear() { return year; }
	public void setYear(int year) { this.year = year; }
	public int getMonth() { return month; }
	public void setMonth(int month) { this.month = month; }
}
