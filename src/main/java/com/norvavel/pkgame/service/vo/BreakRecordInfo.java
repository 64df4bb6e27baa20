/*
 * Holds a score-break result as strings: the new and old score, a rank-up flag, an image URL and a
 * map of letter entries, each with a plain getter and setter on top of BaseInfo.
 */
package com.norvavel.pkgame.service.vo;

import java.util.Map;

public class BreakRecordInfo extends BaseInfo {

	private String newScore;
	
	private String oldScore;
	
	private String isRankUp ;
	
	private String imgUrl;
	
	/**
	 * Stored as given by setLetter, with no copy made, and may be null.
	 */
	private Map<String ,String> letter;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNewScore() {
		return newScore;
	}

	public void setNewScore(String newScore) {
		this.newScore = newScore;
	}

	public String getOldScore() {
		return oldScore;
	}

	public String getIsRankUp() {
		return isRankUp;
	}

	public void setIsRankUp(String isRankUp) {
		this.isRankUp = isRankUp;
	}

	public void setOldScore(String oldScore) {
		this.oldScore = oldScore;
	}

	public Map<String, String> getLetter() {
		return letter;
	}

	public void setLetter(Map<String, String> letter) {
		this.letter = letter;
	}
	
}
