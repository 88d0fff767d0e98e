/*
 * Carries the figures for placing an investment. The minimum sum, needed amount, available balance
 * and annual rate are doubles, and the repayment type, period and unit are ints. Every field reads
 * zero until set, and the class only stores and returns values, with no comparison between them.
 */
package com.quanotix.entity;

public class InvestBid {
	private double minTenderedSum;
	private double needAmount;
	private double availableBalance;
	private int repayType;
	private double annualRate;
	private int period;
	private int unit;

	public double getMinTenderedSum() { return minTenderedSum; }
	public void setMinTenderedSum(double minTenderedSum) { this.minTenderedSum = minTenderedSum; }
	public double getNeedAmount() { return needAmount; }
	public void setNeedAmount(double needAmount) { this.needAmount = needAmount; }
	public double getAvailableBalance() { return availableBalance; }
	public void setAvailableBalance(double availableBalance) { this.availableBalance = availableBalance; }
	public int getRepayType() { return repayType; }
	public void setRepayType(int repayType) { this.repayType = repayType; }
	public double getAnnualRate() { return annualRate; }
	public void setAnnualRate(double annualRate) { this.annualRate = annualRate; }
	public int getPeriod() { return period; }
	public void setPeriod(int period) { this.period = period; }
	public int getUnit() { return unit; }
	public void setUnit(int unit) { this.unit = unit; }
}
