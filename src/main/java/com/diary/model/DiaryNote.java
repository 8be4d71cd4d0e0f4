/*
 * Plain holder for one note's title, text, date and emogi number. Only the title and date have
 * getters, and the home builds its list rows from those two.
 */
package com.diary.model;

/**
 * One saved note as the home lists it.
 */
public class DiaryNote {
	private String title;
	private String description;
	private String date;
	private int emogi;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEmogi(int emogi) {
		this.emogi = emogi;
	}

}
