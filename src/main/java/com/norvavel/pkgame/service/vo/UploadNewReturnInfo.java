package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a score upload: the new and the old best score, whether the player is in a
 * battle and moved up, and the challenge letters (ChallengeInfo) with their rank changes. The
 * letters list starts empty.
 */
public class UploadNewReturnInfo extends BaseInfo {

	private static final long serialVersionUID = 4782009688719612230L;

	private int newScore;
	private int oldScore;
	private boolean hasBattle;
	private boolean rankUp;
	private List<ChallengeInfo> letters = new ArrayList<ChallengeInfo>();

	public int getNewScore() {
		return newScore;
	}

	public void setNewScore(int newScore) {
		this.newScore = newScore;
	}

	public int getOldScore() {
		return oldScore;
	}

	public void setOldScore(int oldScore) {
		this.oldScore = oldScore;
	}

	public boolean isHasBattle() {
		return hasBattle;
	}

	public void setHasBattle(boolean hasBattle) {
		this.hasBattle = hasBattle;
	}

	public boolean isRankUp() {
		return rankUp;
	}

	public void setRankUp(boolean rankUp) {
		this.rankUp = rankUp;
	}

	public List<ChallengeInfo> getLetters() {
		return letters;
	}

	public void setLetters(List<ChallengeInfo> letters) {
		this.letters = letters;
	}
}
