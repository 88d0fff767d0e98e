/*
 * Receives the points rule that RulePageAdapter parses with fastjson from the rule object of the
 * op 187 reply. fastjson binds JSON keys to these setters by property name, so a key missing from
 * the reply leaves its field at 0. Five fields are int counts or points, and creditLimit is a
 * double.
 */
package com.quanotix.entity;

public class IntegralRule {
	private int auditItemCount;
	private int normalPayPoints;
	private int fullBidPoints;
	private int investpoints;
	private int overDuePoints;
	private double creditLimit;

	public int getAuditItemCount() { return auditItemCount; }
	public void setAuditItemCount(int auditItemCount) { this.auditItemCount = auditItemCount; }
	public int getNormalPayPoints() { return normalPayPoints; }
	public void setNormalPayPoints(int normalPayPoints) { this.normalPayPoints = normalPayPoints; }
	public int getFullBidPoints() { return fullBidPoints; }
	public void setFullBidPoints(int fullBidPoints) { this.fullBidPoints = fullBidPoints; }
	public int getInvestpoints() { return investpoints; }
	public void setInvestpoints(int investpoints) { this.investpoints = investpoints; }
	public int getOverDuePoints() { return overDuePoints; }
	public void setOverDuePoints(int overDuePoints) { this.overDuePoints = overDuePoints; }
	public double getCreditLimit() { return creditLimit; }
	public void setCreditLimit(double creditLimit) { this.creditLimit = creditLimit; }
}
