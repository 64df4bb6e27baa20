package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the PK circle list (903015): the player's own header (nickname, avatar, score,
 * gold, the first-login-today flag and its award) and the list of battles. The list starts empty,
 * so getList never returns null unless null is set.
 */
public class NewBaseInfo extends BaseInfo {

	private static final long serialVersionUID = 375327169628836166L;

	private String nickname;// 昵称
	private String imgurl;// 头像
	private String score;// 积分
	private String gold;// 豆
	private boolean todayFirst;// 是否今日首次登录
	private String todayFirstAward;// 今日首次登录奖励
	private List<NewPKquanInfo> list = new ArrayList<NewPKquanInfo>();// 圈子列表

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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public boolean isTodayFirst() {
		return todayFirst;
	}

	public void setTodayFirst(boolean todayFirst) {
		this.todayFirst = todayFirst;
	}

	public String getTodayFirstAward() {
		return todayFirstAward;
	}

	public void setTodayFirstAward(String todayFirstAward) {
		this.todayFirstAward = todayFirstAward;
	}

	public List<NewPKquanInfo> getList() {
		return list;
	}

	public void setList(List<NewPKquanInfo> list) {
		this.list = list;
	}
}
