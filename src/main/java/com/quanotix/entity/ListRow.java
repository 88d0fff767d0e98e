package com.quanotix.entity;

/** A row of the plain record lists: a title, a value beside it, a line of information and a time (may be null). */
public class ListRow {
	private String title;
	private String value;
	private String info;
	private Time time;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public Time getTime() { return time; }
	public void setTime(Time time) { this.time = time; }
}
