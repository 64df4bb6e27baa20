package com.norvavel.pkgame.service.vo;

import java.util.List;

/**
 * Reply to the "Me" page (903018): the user's profile, the arenas the user took part in, the
 * unread-message flag and the battle and guess totals. userInfo starts as an empty UserInfo;
 * mePkList stays null when the reply has none.
 */
public class HallInfo extends BaseInfo {

	private static final long serialVersionUID = -3090539389287410698L;

	private UserInfo userInfo = new UserInfo();
	private List<MePkListItem> mePkList;
	private String ishasmsg;// 是否有新消息 0 没有
	private String battleTotal;// 擂台总数
	private String battleguesstotal;// 擂台和竞猜总数
	private String guessTotal;// 竞猜总数

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<MePkListItem> getMePkList() {
		return mePkList;
	}

	public void setMePkList(List<MePkListItem> mePkList) {
		this.mePkList = mePkList;
	}

	public String getIshasmsg() {
		return ishasmsg;
	}

	public void setIshasmsg(String ishasmsg) {
		this.ishasmsg = ishasmsg;
	}

	public String getBattleTotal() {
		return battleTotal;
	}

	public void setBattleTotal(String battleTotal) {
		this.battleTotal = battleTotal;
	}

	public String getBattleguesstotal() {
		return battleguesstotal;
	}

	public void setBattleguesstotal(String battleguesstotal) {
		this.battleguesstotal = battleguesstotal;
	}

	public String getGuessTotal() {
		return guessTotal;
	}

	public void setGuessTotal(String guessTotal) {
		this.guessTotal = guessTotal;
	}
}
