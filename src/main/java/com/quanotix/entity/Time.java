/*
 * Mirrors the fields of a serialized Date but exposes only time for reading; InvestFragment reads
 * it from the StickTime subclass and subtracts System.currentTimeMillis(), so it holds epoch
 * milliseconds.
 */
package com.quanotix.entity;

public class Time {
	private int date;
	private int day;
	private int hours;
	private int minutes;
	private int month;
	private int nanos;
	private int seconds;
	/**
	 * Every other field is only set, so changing them has no effect on what getTime() returns.
	 */
	private long time;
	private int timezoneOffset;
	private int year;

	public void setDate(int date) { this.date = date; }
	public void setDay(int day) { this.day = day; }
	public void setHours(int hours) { this.hours = hours; }
	public void setMinutes(int minutes) { this.minutes = minutes; }
	public void setMonth(int month) { this.month = month; }
	public void setNanos(int nanos) { this.nanos = nanos; }
	public void setSeconds(int seconds) { this.seconds = seconds; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public void setTimezoneOffset(int timezoneOffset) { this.timezoneOffset = timezoneOffset; }
	public void setYear(int year) { this.year = year; }
}
