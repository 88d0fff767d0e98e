/*
 * Holds one loan type as BorrowFragment receives it: JSON.parseArray creates one instance per
 * entry of the response's list and fills it through these setters, and the resulting list is what
 * BorrowAdapter is given.
 */
package com.quanotix.entity;

public class LoanType {
	private String name;
	private String fitCrowd;
	private String applicantCondition;
	/**
	 * Nothing checks that minAmount stays at or below maxAmount; each is kept exactly as set.
	 */
	private double minAmount;
	private double maxAmount;
	private String smallImageFilename;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFitCrowd() { return fitCrowd; }
	public void setFitCrowd(String fitCrowd) { this.fitCrowd = fitCrowd; }
	public String getApplicantCondition() { return applicantCondition; }
	public void setApplicantCondition(String applicantCondition) { this.applicantCondition = applicantCondition; }
	public double getMinAmount() { return minAmount; }
	public void setMinAmount(double minAmount) { this.minAmount = minAmount; }
	public double getMaxAmount() { return maxAmount; }
	public void setMaxAmount(double maxAmount) { this.maxAmount = maxAmount; }
	public String getSmallImageFilename() { return smallImageFilename; }
	public void setSmallImageFilename(String smallImageFilename) { this.smallImageFilename = smallImageFilename; }
}
