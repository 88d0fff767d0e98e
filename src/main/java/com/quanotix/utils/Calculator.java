package com.quanotix.utils;

import com.quanotix.entity.CalcHuanKuanEntity;

/**
 * Repayment plans. repayType: 1 = 等额本息 (equal monthly payments), 2 = 按月付息到期还本
 * (monthly interest, principal at the end), other = 到期还本付息 (all at the end).
 * unit: 0 = months, 1 = days, other = years; a period in days is always repaid at the end.
 */
public class Calculator {

	public static CalcHuanKuanEntity calc(double amount, int repayType, double annualRate, int period, int unit) {
		CalcHuanKuanEntity e = new CalcHuanKuanEntity();
		double r = annualRate / 100 / 12;
		int n = unit == 0 ? period : period * 12;
		double[] pays;
		if (unit == 1 || n <= 0) {
			pays = new double[] { amount + amount * annualRate / 100 * period / (unit == 1 ? 365 : 1) };
		} else if (repayType == 1) {
			double m = r == 0 ? amount / n : amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
			pays = new double[n];
			java.util.Arrays.fill(pays, m);
		} else if (repayType == 2) {
			pays = new double[n];
			java.util.Arrays.fill(pays, amount * r);
			pays[n - 1] += amount;
		} else {
			pays = new double[] { amount + amount * r * n };
		}
		double total = 0;
		for (double p : pays) {
			total += p;
		}
		double still = total;
		for (double p : pays) {
			still -= p;
			e.getList().add(new CalcHuanKuanEntity.ChildHuanKuan(p, Math.max(still, 0)));
		}
		e.setInterest(total - amount);
		return e;
	}

	/** The expected interest of amount, e.g. "12.50元". */
	public static String getFormattedInterest(int amount, int repayType, double annualRate, int period, int unit) {
		return T.formatAmount(calc(amount, repayType, annualRate, period, unit).getInterest()) + "元";
	}
}
