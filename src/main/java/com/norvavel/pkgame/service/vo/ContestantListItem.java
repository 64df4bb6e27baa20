/*
 * Plain serializable record of one contestant, with a getter and setter for each field.
 * EduParserImpl fills it by calling the setter whose name, case aside, is "set" plus a child
 * element's tag, so renaming a setter changes which tag it reads.
 */
package com.norvavel.pkgame.service.vo;

/**
 * One contestant: of a challenge letter (ChallengeInfo) or of a guess (GuessInfo), with the
 * item ids a guess is placed on.
 */
public class ContestantListItem extends BaseInfo {

	/**
	 * Kept fixed so serialized copies stay readable across builds whose fields remain compatible.
	 */
	private static final long serialVersionUID = -847642778687969506L;

	private String uid;
	private String nickname;
	private String imgurl;
	private String sex;
	private String constellation;
	private String age;
	/**
	 * Win and loss counts are kept as the reply's text and are not parsed into numbers.
	 */
	private String winNum;
	private String loseNum;
	/**
	 * The parser gives true for "1" or "true" in any case and false for any other text; with no
	 * such element it stays false.
	 */
	private boolean initiator;// 是否是发起人
	private String battleItemId;
	/**
	 * The parser matches a tag such as guessitemid or guessItemId to this setter, because the
	 * comparison ignores case.
	 */
	private String guessItemId;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWinNum() {
		return winNum;
	}

	public void setWinNum(String winNum) {
		this.winNum = winNum;
	}

	public String getLoseNum() {
		return loseNum;
	}

	public void setLoseNum(String loseNum) {
		this.loseNum = loseNum;
	}

	public boolean isInitiator() {
		return initiator;
	}

	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}

	public String getBattleItemId() {
		return battleItemId;
	}

	public void setBattleItemId(String battleItemId) {
		this.battleItemId = battleItemId;
	}

	public String getGuessItemId() {
		return guessItemId;
	}

	public void setGuessItemId(String guessItemId) {
		this.guessItemId = guessItemId;
	}
}
