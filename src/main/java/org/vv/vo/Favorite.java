package org.vv.vo;

// a joke saved for reading offline
public class Favorite {
	private String content;
	private String date;

	/**
	 * Both are kept as the text given; the date is never parsed.
	 */
	public Favorite(String content, String date) {
		this.content = content;
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
