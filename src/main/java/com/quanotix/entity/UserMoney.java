/*
 * Holds an account's seven money figures as doubles, each behind a getter/setter pair;
 * StringManager.parseAmount(double) renders one for display, so 1234.5 becomes "1,234.50".
 */
package com.quanotix.entity;

public class UserMoney {
	/**
	 * No relation between the fields is kept here: setting balance changes no other figure, and an
	 * unset field reads as 0.0.
	 */
	private double balance;
	private double amount;
	private double frozen_amount;
	private double back_amount;
	private double repay_amount;
	private double sum_income;
	private double exp_amount;

	public double getBalance() { return balance; }
	public void setBalance(double balance) { this.balance = balance; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public double getFrozen_amount() { return frozen_amount; }
	public void setFrozen_amount(double frozen_amount) { this.frozen_amount = frozen_amount; }
	public double getBack_amount() { return back_amount; }
	public void setBack_amount(double back_amount) { this.back_amount = back_amount; }
	public double getRepay_amount() { return repay_amount; }
	public void setRepay_amount(double repay_amount) { this.repay_amount = repay_amount; }
	public double getSum_income() { return sum_income; }
	public void setSum_income(double sum_income) { this.sum_income = sum_income; }
	public double getExp_amount() { return exp_amount; }
	public void setExp_amount(double exp_amount) { this.exp_amount = exp_amount; }
}
