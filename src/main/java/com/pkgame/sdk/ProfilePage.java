/*
 * Builds a profile page from PageData, printing each field as "name: value", or 未填写 when the value
 * is empty.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

/**
 * The user's profile (p05): the card as the server has it, "未填写" where it has nothing.
 */
public class ProfilePage extends Page {
	/**
	 * Package-private so subclasses can pass their own page id; create uses p05.
	 */
	ProfilePage(PKGame pkgame, ViewFlipper flipper, String pageId) {
		super(pkgame, flipper, pageId);
	}

	public static ProfilePage create(PKGame pkgame, ViewFlipper flipper) {
		return new ProfilePage(pkgame, flipper, "p05");
	}

	public void load(PageData data) {
		title("我的资料");
		field("昵称", data.nickName);
		// An empty sex stays empty, so field prints 未填写; "0" gives 男 and any other value gives 女.
		field("性别", data.sex.length() == 0 ? "" : "0".equals(data.sex) ? "男" : "女");
		field("年龄", data.age);
		field("PK豆", data.bean);
		field("本月积分", data.monthScore);
		field("最高分", data.historyScore);
		field("对战", data.battleCount);
		field("胜利", data.battleWinCount);
		field("胜率", data.winning);
	}

	/**
	 * value must not be null, because length() is called on it.
	 */
	private void field(String name, String value) {
		line(name + ": " + (value.length() == 0 ? "未填写" : value));
	}
}
