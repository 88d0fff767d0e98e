/*
 * Holds the signed-in user's id, username and head image string.
 */
package com.quanotix.entity;

public class User {
	private String id;
	private String username;
	private String headImg;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String headImg) { this.headImg = headImg; }

	/**
	 * Logged in only when id is non-null and at least one character long; username and headImg
	 * play no part.
	 */
	public boolean isLogged() { return id != null && id.length() > 0; }
}
