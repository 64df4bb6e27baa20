package com.norvavel.pkgame.service.vo;

/**
 * One entry of an arena's news feed. newsType is "1" created, "2" accepted, "3" rank up,
 * "4" won; newsNum is the bean or rank count that goes with it.
 */
public class UserNews extends BaseInfo {

	private static final long serialVersionUID = -774247893458262706L;

	private String newsType;
	private String newsNum;
	private String time;
	private String imgUrl;
	private String nickName;

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsNum() {
		return newsNum;
	}

	public void setNewsNum(String newsNum) {
		this.newsNum = newsNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
