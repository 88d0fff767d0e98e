/*
 * Plain holder pairing a long id with the attention_user_name and attention_user_photo strings,
 * each private field reached through its own getter and setter with no checks.
 */
package com.quanotix.entity;

public class Myfocused {
	private long id;
	private String attention_user_name;
	private String attention_user_photo;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getAttention_user_name() { return attention_user_name; }
	public void setAttention_user_name(String attention_user_name) { this.attention_user_name = attention_user_name; }
	public String getAttention_user_photo() { return attention_user_photo; }
	public void setAttention_user_photo(String attention_user_photo) { this.attention_user_photo = attention_user_photo; }
}
