package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the PK ranking (903004): the user's rank ("0" or none: never played), the wins needed
 * to move up, the wins so far, the user's photo and the players around the user in the ranking
 * (playerList, empty to start).
 */
public class PkRankInfo extends BaseInfo {

	private static final long serialVersionUID = 6851656362194091362L;

	private String rank;
	private String upranktimes;
	private String wintimes;
	private String photo;
	private List<UserInfo> playerList = new ArrayList<UserInfo>();

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getUpranktimes() {
		return upranktimes;
	}

	public void setUpranktimes(String upranktimes) {
		this.upranktimes = upranktimes;
	}

	public String getWintimes() {
		return wintimes;
	}

	public void setWintimes(String wintimes) {
		this.wintimes = wintimes;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<UserInfo> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(List<UserInfo> playerList) {
		this.playerList = playerList;
	}
}
