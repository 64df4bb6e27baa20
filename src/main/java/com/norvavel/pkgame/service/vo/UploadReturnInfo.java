/*
 * Holds the result of a score upload as five strings in a BaseInfo subclass, set and read through
 * plain accessors. The flag fields are not turned into booleans, so callers must compare the exact
 * text, and each stays null until set.
 */
package com.norvavel.pkgame.service.vo;

/**
 * Result of uploading a game score. Every value is a "0"/"1" flag except battleAward.
 */
public class UploadReturnInfo extends BaseInfo {

	private static final long serialVersionUID = -1382939862272120271L;

	/**
	 * A null flag here means unset and matches neither "0" nor "1".
	 */
	private String isHighestScore;
	private String isBattle;
	private String isGameFinish;
	private String isWin;
	/**
	 * Kept as text; any arithmetic on the award must parse it.
	 */
	private String battleAward;

	public String getIsHighestScore() {
		return isHighestScore;
	}

	public void setIsHighestScore(String isHighestScore) {
		this.isHighestScore = isHighestScore;
	}

	public String getIsBattle() {
		return isBattle;
	}

	public void setIsBattle(String isBattle) {
		this.isBattle = isBattle;
	}

	public String getIsGameFinish() {
		return isGameFinish;
	}

	public void setIsGameFinish(String isGameFinish) {
		this.isGameFinish = isGameFinish;
	}

	public String getIsWin() {
		return isWin;
	}

	public void setIsWin(String isWin) {
		this.isWin = isWin;
	}

	public String getBattleAward() {
		return battleAward;
	}

	public void setBattleAward(String battleAward) {
		this.battleAward = battleAward;
	}
}
