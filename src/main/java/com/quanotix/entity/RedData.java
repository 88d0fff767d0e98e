/*
 * Holds one red-packet record as ints, booleans, strings, a long seq and a nested Time; of its
 * nineteen fields only amount, employ_rule and name can be read back through this class, the rest
 * having setters alone.
 */
package com.quanotix.entity;

public class RedData {
	/**
	 * Amounts here are whole ints, unlike the double amounts of UserMoney, so a fractional value
	 * cannot be held.
	 */
	private int amount;
	private int employ_rule;
	private int entityId;
	private int id;
	private int inform_mode;
	private int invest_amount;
	private boolean is_register_red_packet;
	private String name;
	private boolean persistent;
	private int redAmount;
	private int redCount;
	private int red_id;
	private long seq;
	private String source;
	private int status;
	/**
	 * time is an object, not a number: it has the shape of a serialized Date, and its getTime() is
	 * the only value Time lets callers read.
	 */
	private Time time;
	private int unusAmount;
	private int unusCount;
	private int user_id;

	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public int getEmploy_rule() { return employ_rule; }
	public void setEmploy_rule(int employ_rule) { this.employ_rule = employ_rule; }
	public void setEntityId(int entityId) { this.entityId = entityId; }
	public void setId(int id) { this.id = id; }
	public void setInform_mode(int inform_mode) { this.inform_mode = inform_mode; }
	public void setInvest_amount(int invest_amount) { this.invest_amount = invest_amount; }
	public void setIs_register_red_packet(boolean is_register_red_packet) { this.is_register_red_packet = is_register_red_packet; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPersistent(boolean persistent) { this.persistent = persistent; }
	public void setRedAmount(int redAmount) { this.redAmount = redAmount; }
	public void setRedCount(int redCount) { this.redCount = redCount; }
	public void setRed_id(int red_id) { this.red_id = red_id; }
	public void setSeq(long seq) { this.seq = seq; }
	public void setSource(String source) { this.source = source; }
	public void setStatus(int status) { this.status = status; }
	public void setTime(Time time) { this.time = time; }
	public void setUnusAmount(int unusAmount) { this.unusAmount = unusAmount; }
	public void setUnusCount(int unusCount) { this.unusCount = unusCount; }
	public void setUser_id(int user_id) { this.user_id = user_id; }
}
