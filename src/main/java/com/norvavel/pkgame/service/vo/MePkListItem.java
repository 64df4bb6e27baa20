/*
 * Holds one arena row of the user's history as seven plain strings, filled through setters and
 * read back through getters. Nothing is parsed, checked or converted, so each getter returns null
 * until its setter has run.
 */
package com.norvavel.pkgame.service.vo;

/**
 * One arena in the user's history: its owner, the winner (player), the player count, the
 * user's rank, the end time and the award.
 */
public class MePkListItem extends BaseInfo {

	/**
	 * Keeps the serialized version of this BaseInfo subclass fixed while its field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 85043529238514283L;

	private String imgurl;
	private String nickname;
	private String player;
	/**
	 * Kept as text, so any count arithmetic must parse it first.
	 */
	private String number;
	private String rank;
	private String endtime;
	private String award;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
}
