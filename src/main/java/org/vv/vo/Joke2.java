/*
 * Holds one item of a category feed: its title, link and publication date, all set at construction
 * and read-only afterwards.
 */
package org.vv.vo;

// an item of a category's RSS feed
public class Joke2 {
	private String title;
	private String url;
	private String date;

	public Joke2(String title, String url, String date) {
		this.title = title;
		this.url = url;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}
}
