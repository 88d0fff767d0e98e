/*
 * Holds one member's figures, with the money amounts and the active flag kept as strings and time
 * as a long; recommend_user_id and sign can be set but are not read back through this class.
 */
package com.quanotix.entity;

public class PromoteMember {
	/**
	 * Being text, an amount needs parsing before use; StringManager.parseAmount(String) gives
	 * "1,234.50" for "1234.5" and "0.00" for text that is not a number.
	 */
	private String bid_amount;
	private String cps_award;
	private String invest_amount;
	private String is_active;
	private String name;
	private String recommend_user_id;
	private String sign;
	private long time;

	public String getBid_amount() { return bid_amount; }
	public void setBid_amount(String bid_amount) { this.bid_amount = bid_amount; }
	public String getCps_award() { return cps_award; }
	public void setCps_award(String cps_award) { this.cps_award = cps_award; }
	public String getInvest_amount() { return invest_amount; }
	public void setInvest_amount(String invest_amount) { this.invest_amount = invest_amount; }
	public String getIs_active() { return is_active; }
	public void setIs_active(String is_active) { this.is_active = is_active; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setRecommend_user_id(String recommend_user_id) { this.recommend_user_id = recommend_user_id; }
	public void setSign(String sign) { this.sign = sign; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
}
