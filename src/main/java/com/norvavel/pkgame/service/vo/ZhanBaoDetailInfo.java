/*
 * Holds arena details in a BaseInfo subclass: five string fields plus a news list and a player
 * list. Both lists are created with the object, so getters return an empty list until a setter
 * replaces it, and a setter given null makes the getter return null.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Arena details (901173) and the reply to accepting a challenge (901174): owner, award,
 * state and remaining time ("HH:mm:ss"), the news feed and the players. Both lists start empty.
 */
public class ZhanBaoDetailInfo extends BaseInfo {

	private static final long serialVersionUID = 5553543956332623300L;

	private String ownerName;
	private String ownerImgUrl;
	private String award;
	/**
	 * Compared as text; null means the reply did not set it.
	 */
	private String isOver;// 1 已结束
	/**
	 * Kept as the server's text and not parsed here, so any countdown must parse it first.
	 */
	private String remainTime;
	/**
	 * Starts empty so callers can iterate without a null check unless setAllNews(null) is called.
	 */
	private List<UserNews> allNews = new ArrayList<UserNews>();
	private List<PKMember> members = new ArrayList<PKMember>();

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerImgUrl() {
		return ownerImgUrl;
	}

	public void setOwnerImgUrl(String ownerImgUrl) {
		this.ownerImgUrl = ownerImgUrl;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getIsOver() {
		return isOver;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public List<UserNews> getAllNews() {
		return allNews;
	}

	/**
	 * Stores the given list itself, so later changes to it show through getAllNews.
	 */
	public void setAllNews(List<UserNews> allNews) {
		this.allNews = allNews;
	}

	public List<PKMember> getMembers() {
		return members;
	}

	/**
	 * Like setAllNews, keeps the caller's list and allows null.
	 */
	public void setMembers(List<PKMember> members) {
		this.members = members;
	}
}
