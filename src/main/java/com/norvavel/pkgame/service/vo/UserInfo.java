/*
 * Carries a user's profile, battle counts, scores and setup flags, all as Strings, for passing
 * between the service layer and views. The accessors only store and return values and do no
 * conversion or checks. Two score fields start at "0" and every other field starts as null, so
 * callers must handle null for any value they have not set. toString prints most fields for
 * logging.
 */
package com.norvavel.pkgame.service.vo;

public class UserInfo extends BaseInfo {
    /**
     * Fixed serialization id: serialized instances stay compatible only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = -1267670916634288549L;
	private String battlecount;// 对战的次数
	private String battlewincount;// 胜利的次数
	private String winning;// 提取得到的奖励
	private String praise;// 用户被赞的数目
	private String communityid;// cmmunity的ID
	private String isbirthday;// 是否是今天过生日
	private String birthday;// 用户生日
	private String constellation;// 星座类型
	private String attentioncount;// 用户被关注的总数
	/**
	 * Despite the name this is a yes/no flag, not a ranking position; the actual rank is kept in
	 * the separate rank field.
	 */
	private String pkRank;// 用户是否参加过PK圈子竞拍 （1 是 0 否）
	private String upRankTimes;// 用户升级的次数
	private String goldaward;// 用户的金钱奖励
	private String isphoto;// 是否已经上传了头像
	private String isnickname;// 是否已经修改了昵称
	private String isemail;// 是否已经设置了email
	private String ismobile;// 是否已经绑定了手机
	private String ishasscore;// 是否已经获得过累积积分
	/**
	 * The accessors for this field and for imgurl are named getNickName/setNickName and
	 * getImgUrl/setImgUrl. JavaBeans-style property names taken from them are therefore nickName
	 * and imgUrl, which differ from the field names.
	 */
	private String nickname;
	private String mobile;
	private String imgurl;
	private String bean;// 欢乐豆
	private String sex;
	private String age;
	private String email;
	private String rank;
	/**
	 * The accessors for this and the next three fields also use camel case (getMonthScore,
	 * getBattleScore and so on), while the fields themselves are all lowercase.
	 */
	private String monthscore;
	/**
	 * Starts at "0", so getHistoryScore returns "0" rather than null before any setter call;
	 * monthscore and battlescore have no such default.
	 */
	private String historyscore= "0";
	private String battlescore;
	private String battlehistory;
	private String usermoney;
	/**
	 * Stored under the accessor pair getFrom/setFrom and printed by toString; it is never read
	 * anywhere in this class.
	 */
	private String from;
	/**
	 * Also defaults to "0", so a freshly built object reports a zero weekly score instead of null.
	 */
	private String weekScore= "0";

	public String getBattlecount() {
		return battlecount;
	}

	public void setBattlecount(String battlecount) {
		this.battlecount = battlecount;
	}

	public String getBattlewincount() {
		return battlewincount;
	}

	public void setBattlewincount(String battlewincount) {
		this.battlewincount = battlewincount;
	}

	public String getWinning() {
		return winning;

	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getIsbirthday() {
		return isbirthday;
	}

	public void setIsbirthday(String isbirthday) {
		this.isbirthday = isbirthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAttentioncount() {
		return attentioncount;
	}

	public void setAttentioncount(String attentioncount) {
		this.attentioncount = attentioncount;
	}

	public String getPkRank() {
		return pkRank;
	}

	public void setPkRank(String pkRank) {
		this.pkRank = pkRank;
	}

	public String getUpRankTimes() {
		return upRankTimes;
	}

	public void setUpRankTimes(String upRankTimes) {
		this.upRankTimes = upRankTimes;
	}

	public String getGoldaward() {
		return goldaward;
	}

	public void setGoldaward(String goldaward) {
		this.goldaward = goldaward;
	}

	public String getIsphoto() {
		return isphoto;
	}

	public void setIsphoto(String isphoto) {
		this.isphoto = isphoto;
	}

	public String getIsnickname() {
		return isnickname;
	}

	public void setIsnickname(String isnickname) {
		this.isnickname = isnickname;
	}

	public String getIsemail() {
		return isemail;
	}

	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}

	public String getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}

	public String getIshasscore() {
		return ishasscore;
	}

	public void setIshasscore(String ishasscore) {
		this.ishasscore = ishasscore;
	}

	/**
	 * Returns "0" until setWeekScore is called. Passing null to the setter replaces that default
	 * with null.
	 */
	public String getWeekScore() {
		return weekScore;
	}

	public void setWeekScore(String weekScore) {
		this.weekScore = weekScore;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setNickName(String nick) {
		this.nickname = nick;
	}

	public String getNickName() {
		return nickname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setImgUrl(String url) {
		this.imgurl = url;
	}

	public String getImgUrl() {
		return imgurl;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public String getBean() {
		return bean;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank() {
		return rank;
	}

	public void setMonthScore(String monthscore) {
		this.monthscore = monthscore;
	}

	public String getMonthScore() {
		return monthscore;
	}

	/**
	 * Replaces the "0" default outright, including with null, so a caller that needs a number must
	 * still check the result.
	 */
	public void setHistoryScore(String historyscore) {
		this.historyscore = historyscore;
	}

	public String getHistoryScore() {
		return historyscore;
	}

	public void setBattleScore(String battlescore) {
		this.battlescore = battlescore;
	}

	public String getBattleScore() {
		return battlescore;
	}

	public void setBattleHistory(String battlehistory) {
		this.battlehistory = battlehistory;
	}

	public String getBattleHistory() {
		return battlehistory;
	}

	public String getUsermoney() {
		return usermoney;
	}

	/**
	 * The parameter is named money, but it fills the usermoney field that getUsermoney returns.
	 */
	public void setUsermoney(String money) {
		this.usermoney = money;
	}

	
	/**
	 * Prints every field except battlecount, battlewincount and winning, so those three never show
	 * up in logs of this object.
	 */
	@Override
	public String toString() {
		return "UserInfo [nickname=" + nickname + ", mobile=" + mobile
				+ ", imgurl=" + imgurl + ", bean=" + bean + ", sex=" + sex
				+ ", age=" + age + ", email=" + email + ", monthscore="
				+ monthscore + ", historyscore=" + historyscore
				+ ", battlescore=" + battlescore + ", battlehistory="
				+ battlehistory + ", usermoney=" + usermoney + ", from="
				+ from + ", weekScore=" + weekScore + ", ishasscore="
				+ ishasscore + ", goldaward=" + goldaward + ", isphoto="
				+ isphoto + ", isnickname=" + isnickname + ", isemail="
				+ isemail + ", ismobile=" + ismobile + ", communityid="
				+ communityid + ", rank=" + rank + ", pkRank=" + pkRank
				+ ", upRankTimes=" + upRankTimes + ", attentioncount="
				+ attentioncount + ", constellation=" + constellation
				+ ", birthday=" + birthday + ", isbirthday=" + isbirthday
				+ ", praise=" + praise + "]";
	}

}
