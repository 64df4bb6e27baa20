/*
 * Holds a player card as a BaseInfo subclass that mixes strings and ints, filled and read through
 * plain accessors with no checks. The int fields start at 0 while the string fields start null, so
 * an absent rank or friend count reads as null but an absent age or battle count reads as 0.
 */
package com.norvavel.pkgame.service.vo;

/**
 * Reply to a player card (903017). sex is "0" male; winning is a text such as "58%".
 */
public class PkgroupUserInfo extends BaseInfo {

	private static final long serialVersionUID = 140500472173989956L;

	private String nickname;
	private String imgurl;
	private String sex;
	/**
	 * Primitive, so 0 cannot be told apart from an age that was never set.
	 */
	private int agenum;
	private int historyhightscore;
	/**
	 * Kept as text, unlike the int counts, so ranking comparisons need parsing.
	 */
	private String ranknum;
	private int battlecount;
	private int battlewincount;
	/**
	 * Not computed from battlecount and battlewincount here; the caller sets both and nothing
	 * keeps them consistent.
	 */
	private String winning;
	/**
	 * A string count, so it may be null where the int counts would read 0.
	 */
	private String friendcount;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAgenum() {
		return agenum;
	}

	public void setAgenum(int agenum) {
		this.agenum = agenum;
	}

	public int getHistoryhightscore() {
		return historyhightscore;
	}

	public void setHistoryhightscore(int historyhightscore) {
		this.historyhightscore = historyhightscore;
	}

	public String getRanknum() {
		return ranknum;
	}

	public void setRanknum(String ranknum) {
		this.ranknum = ranknum;
	}

	public int getBattlecount() {
		return battlecount;
	}

	public void setBattlecount(int battlecount) {
		this.battlecount = battlecount;
	}

	public int getBattlewincount() {
		return battlewincount;
	}

	public void setBattlewincount(int battlewincount) {
		this.battlewincount = battlewincount;
	}

	public String getWinning() {
		return winning;
	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	public String getFriendcount() {
		return friendcount;
	}

	public void setFriendcount(String friendcount) {
		this.friendcount = friendcount;
	}
}
