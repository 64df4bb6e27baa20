/*
 * Holds one PK circle or news entry as a value object on top of NewBaseInfo. Almost every field is
 * a String, including the counts and the 0/1 flags, and deadLine is the only Date. The accessors
 * store and return values with no parsing or checks. The image URL and nickname accessors override
 * the parent's, so those two values live in this class's own fields.
 */
package com.norvavel.pkgame.service.vo;

import java.util.Date;

/**
 * @Title PKquan
 * @Description 新的PK圈子
 */
public class NewPKquanInfo extends NewBaseInfo {
	

	/**
	 * Java serialization compares this id, so changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -6879472476152427719L;
	private String newstotal;// 圈子总数
	
	/**
	 * The only field typed as a Date rather than a String; the remaining-time text in remaintime
	 * is a separate field and is not derived from it.
	 */
	private Date deadLine;// 截止时间
	
	private String battleid;// 圈子的ID
	
	private String imgurl;// 头像

	private String nickname;// 名称

	private String isover;// 是否过期 0 未过期， 1过期

	private String remaintime;// 过期剩余时间

	private String number;// 圈子人数

	private String award;// 圈子奖励

	private String isapply;// 是否报名参赛 0 未报名， 1 已报名

	private String rank;// 玩家名次 ，N 参与 1 冠军，2亚军，3季军，M晋级

	private String iself;// 是否是自己的圈子 0 不是 ，1 是自己的

	private String newsid;// 新闻ID

	private String player;// 主角

	private String newstype;// 新闻类型

	private String newsnum; // 新闻数量
	
	public String getNewstotal() {
		return newstotal;
	}

	public void setNewstotal(String newstotal) {
		this.newstotal = newstotal;
	}

	public Date getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(Date deadLine) {
		this.deadLine = deadLine;
	}

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	/**
	 * Overrides the NewBaseInfo accessor, so even callers holding a NewBaseInfo reference read and
	 * write this class's imgurl field.
	 */
	@Override
	public String getImgurl() {
		return imgurl;
	}

	@Override
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	/**
	 * Overrides the parent accessor in the same way as the image URL pair, storing the name in
	 * this class's own field.
	 */
	@Override
	public String getNickname() {
		return nickname;
	}

	@Override
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIsover() {
		return isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	public String getRemaintime() {
		return remaintime;
	}

	public void setRemaintime(String remaintime) {
		this.remaintime = remaintime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getIsapply() {
		return isapply;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getIself() {
		return iself;
	}

	public void setIself(String iself) {
		this.iself = iself;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getNewsnum() {
		return newsnum;
	}

	public void setNewsnum(String newsnum) {
		this.newsnum = newsnum;
	}

	/**
	 * Leaves out newstotal and deadLine, so those two values never appear in logged output of this
	 * object.
	 */
	@Override
	public String toString() {
		return "NewPKquanInfo [battleid=" + battleid + ", imgurl=" + imgurl
				+ ", nickname=" + nickname + ", isover=" + isover
				+ ", remaintime=" + remaintime + ", number=" + number
				+ ", award=" + award + ", isapply=" + isapply + ", rank="
				+ rank + ", iself=" + iself + ", newsid=" + newsid
				+ ", player=" + player + ", newstype=" + newstype
				+ ", newsnum=" + newsnum + "]";
	}
	
	
}
