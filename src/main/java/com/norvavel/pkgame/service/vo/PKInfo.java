package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the guess queries (901130, 901170): the list of guesses, empty on a new object.
 */
public class PKInfo extends BaseInfo {

	private static final long serialVersionUID = -4894313491604335981L;

	private List<GuessInfo> guessInfoList = new ArrayList<GuessInfo>();

	public List<GuessInfo> getGuessInfoList() {
		return guessInfoList;
	}

	public void setGuessInfoList(List<GuessInfo> guessInfoList) {
		this.guessInfoList = guessInfoList;
	}
}
