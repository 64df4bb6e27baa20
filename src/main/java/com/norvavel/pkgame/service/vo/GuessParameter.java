/*
 * Plain holder, not a reply, that submitGuessResult reads to build its request: each getter's
 * value becomes one element, and a null value is sent as an empty element.
 */
package com.norvavel.pkgame.service.vo;

/**
 * Parameters of placing a guess. guesssingle is "1" odd, "0" even, "" for other guess types.
 */
public class GuessParameter {

	private String battleid;
	/**
	 * Sent under the tag battleitemid, whatever this field is called.
	 */
	private String battleiItemId;
	private String guessid;
	private String guessitemid;
	private String type;
	private String guesssingle;
	/**
	 * Sent as text exactly as set; no number check is made here.
	 */
	private String usegold;

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public String getBattleiItemId() {
		return battleiItemId;
	}

	public void setBattleiItemId(String battleiItemId) {
		this.battleiItemId = battleiItemId;
	}

	public String getGuessid() {
		return guessid;
	}

	public void setGuessid(String guessid) {
		this.guessid = guessid;
	}

	public String getGuessitemid() {
		return guessitemid;
	}

	public void setGuessitemid(String guessitemid) {
		this.guessitemid = guessitemid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGuesssingle() {
		return guesssingle;
	}

	public void setGuesssingle(String guesssingle) {
		this.guesssingle = guesssingle;
	}

	public String getUsegold() {
		return usegold;
	}

	public void setUsegold(String usegold) {
		this.usegold = usegold;
	}
}
