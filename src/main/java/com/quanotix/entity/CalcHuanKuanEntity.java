/*
 * Holds the computed interest next to a list of per-period payment pairs.
 */
package com.quanotix.entity;

import java.util.ArrayList;
import java.util.List;

/** A repayment plan: one ChildHuanKuan per period, plus the interest. */
public class CalcHuanKuanEntity {
	private double interest;
	/**
	 * Starts empty and is handed out live by getList; with no setter, callers add periods through
	 * that list.
	 */
	private List<ChildHuanKuan> list = new ArrayList<ChildHuanKuan>();

	public double getInterest() { return interest; }
	public void setInterest(double interest) { this.interest = interest; }
	public List<ChildHuanKuan> getList() { return list; }

	/**
	 * Each period takes both amounts in its constructor and has no setters, so it cannot change
	 * afterwards.
	 */
	public static class ChildHuanKuan {
		private double monPay;
		private double stillPay;

		public ChildHuanKuan(double monPay, double stillPay) {
			this.monPay = monPay;
			this.stillPay = stillPay;
		}

		public double getMonPay() { return monPay; }
		public double getStillPay() { return stillPay; }
	}
}
