/*
 * Plain serializable record of one guess that also carries BaseInfo's reply fields. EduParserImpl
 * copies each string verbatim from the child element of the same name, and builds items from the
 * List type of setItems.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One guess. guessType is "1" who accepts first, "2" highest score, "3" odd or even total. items
 * holds the contestants and starts empty.
 */
public class GuessInfo extends BaseInfo {

	private static final long serialVersionUID = -4426674699278622636L;

	private String id;
	private String guessId;
	private String battleId;
	private String guessType;
	private String gameName;
	private String gameIconUrl;
	private String gameUrl;
	private String apkinnerpkgname;
	/**
	 * Totals are kept as text, exactly as the reply sends them.
	 */
	private String totalPerson;
	private String totalAward;
	/**
	 * Starts as an empty list, so getItems returns a list even when the reply has no items
	 * element.
	 */
	private List<ContestantListItem> items = new ArrayList<ContestantListItem>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuessId() {
		return guessId;
	}

	public void setGuessId(String guessId) {
		this.guessId = guessId;
	}

	public String getBattleId() {
		return battleId;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public String getGuessType() {
		return guessType;
	}

	public void setGuessType(String guessType) {
		this.guessType = guessType;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIconUrl() {
		return gameIconUrl;
	}

	public void setGameIconUrl(String gameIconUrl) {
		this.gameIconUrl = gameIconUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getApkinnerpkgname() {
		return apkinnerpkgname;
	}

	public void setApkinnerpkgname(String apkinnerpkgname) {
		this.apkinnerpkgname = apkinnerpkgname;
	}

	public String getTotalPerson() {
		return totalPerson;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	public String getTotalAward() {
		return totalAward;
	}

	public void setTotalAward(String totalAward) {
		this.totalAward = totalAward;
	}

	public List<ContestantListItem> getItems() {
		return items;
	}

	/**
	 * The parser calls this with a new list holding one ContestantListItem per child of the items
	 * element, replacing the initial list. The list passed in is kept, not copied.
	 */
	public void setItems(List<ContestantListItem> items) {
		this.items = items;
	}
}
