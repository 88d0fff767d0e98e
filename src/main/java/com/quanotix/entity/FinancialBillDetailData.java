/*
 * Holds the text fields of one bill's detail view: title, number, platform name, hotline, user
 * name and bill date. All are strings, returned exactly as set.
 */
package com.quanotix.entity;

public class FinancialBillDetailData {
	private String billTitle;
	private String billNo;
	private String platformName;
	private String hotline;
	private String userName;
	/**
	 * billDate is plain text, not a Date, so comparing or sorting bills by date means parsing it
	 * first.
	 */
	private String billDate;

	public String getBillTitle() { return billTitle; }
	public void setBillTitle(String billTitle) { this.billTitle = billTitle; }
	public String getBillNo() { return billNo; }
	public void setBillNo(String billNo) { this.billNo = billNo; }
	public String getPlatformName() { return platformName; }
	public void setPlatformName(String platformName) { this.platformName = platformName; }
	public String getHotline() { return hotline; }
	public void setHotline(String hotline) { this.hotline = hotline; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getBillDate() { return billDate; }
	public void setBillDate(String billDate) { this.billDate = billDate; }
}
