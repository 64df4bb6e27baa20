/*
 * Holds one arena player as six strings set and read through plain accessors; no value is parsed
 * or checked here.
 */
package com.norvavel.pkgame.service.vo;

/**
 * A player of an arena. time is the join time "yyyy-MM-dd HH:mm:ss"; sex is "0" male, "1" female.
 */
public class PKMember extends BaseInfo {

	private static final long serialVersionUID = -5740201906084834340L;

	private String nickName;
	private String imgUrl;
	/**
	 * Stored as text, so comparisons must match the exact string.
	 */
	private String sex;
	private String age;
	/**
	 * Kept as a string; numeric sorting or sums must parse it first.
	 */
	private String score;
	/**
	 * Not parsed here, so any date logic falls to the caller.
	 */
	private String time;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
