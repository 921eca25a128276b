/*
 * Holds one to-do task as plain fields with getters and setters and no checks.
 */
package com.torlavio.voicerecorder;

public class Task {
	
	private int id;
	private String title;
	private String description;
	private int hour;
	private int minute;
	private int month;
	private int year;
	private int rank;
	/**
	 * Null means no status was set; TaskAdapter and TaskItemClickListener compare it with the
	 * Cancel, Done and In_Progress strings.
	 */
	private String status;
	/**
	 * Display text kept apart from hour, minute, month and year; no setter here updates one from
	 * the other.
	 */
	private String dateTime;

	public int getId() {
		return id;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
    public void setStatus(String status) {
		this.status = status;
	}
    public String getStatus(){
    	return this.status;
    }
	public void setHour(int eventHour) {
		this.hour = eventHour;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public int getMinute(){
		return this.minute;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public int getHour(){
		return this.hour;
	}
	public void setId(int i) {
		id = i;
	}
	public void setDateTime(String dateTimeString) {
		this.dateTime = dateTimeString;
	}
	public int getRank() {
		return this.rank;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public String getTitle() {
		return this.title;
	}
	public void setMonth(int calMonth){
		this.month = calMonth;
	}
	public String getDescription(){
		return this.description;
	}
	public String getDateTime(){
		return this.dateTime;
	}
	public int getYear(){
		return this.year;
	}
	public int getMonth(){
		return this.month;
	}
}
