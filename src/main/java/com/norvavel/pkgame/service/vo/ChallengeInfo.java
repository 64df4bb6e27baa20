/*
 * Models one challenge. Its ids, names, owner, winner, times, award, cost and flags are strings,
 * next to a looked flag and a list of contestants. getEndTime turns createtime into a deadline
 * text 24 hours later, with the time shown in red. compareTo orders challenges by the leading
 * number of remaintime, which getIndex locates. equals and hashCode rest on the same eight fields:
 * battle id, remaining time, create time, award, click flag, name, owner and game name.
 */
package com.norvavel.pkgame.service.vo;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChallengeInfo extends BaseInfo implements Comparable<Object>{
	private static final long serialVersionUID = -3330036107759260956L;
	public static final String NOT_READED = "0";
	public static final String READED = "1";
	private String readed = NOT_READED;

	
	/**
	 * Starts at "0" and takes part in equals and hashCode, so changing it changes how the
	 * challenge matches in sets and maps.
	 */
	private String isclick = "0";
	
	private String UploadScoreNewRank;
	private String UploadScoreOldRank;
	private String UploadScoreImgUrl;
	
	public String getUploadScoreNewRank() {
		return UploadScoreNewRank;
	}

	public void setUploadScoreNewRank(String uploadScoreNewRank) {
		UploadScoreNewRank = uploadScoreNewRank;
	}

	public String getUploadScoreOldRank() {
		return UploadScoreOldRank;
	}

	public void setUploadScoreOldRank(String uploadScoreOldRank) {
		UploadScoreOldRank = uploadScoreOldRank;
	}

	public String getUploadScoreImgUrl() {
		return UploadScoreImgUrl;
	}

	public void setUploadScoreImgUrl(String uploadScoreImgUrl) {
		UploadScoreImgUrl = uploadScoreImgUrl;
	}

	/**
	 * 战役编号
	 */
	private String battleid;

	/**
	 * 战役名称
	 */
	private String name;

	/**
	 * 挑战书发起方
	 */
	private String owner;

	/**
	 * 挑战书获胜方
	 */
	private String winner;

	/**
	 * 挑战书剩余时间
	 */
	private String remaintime;

	/**
	 * 游戏名称
	 */
	private String gamename;

	
	/**
	 * 挑战书状态
	 */
	private String state;

	/**
	 * 奖品
	 */
	private String award;

	/**
	 * 花费乐币
	 */
	private String cost;
	
	/**
	 * 是否已结束
	 */
	private String isover;
	
	/**
	 * 短信内容
	 */
	private String smsContent;
	
	/**
	 * 挑战书创建时间
	 */
	private String createtime;
	
	/**
	 * 0：表示失败; 1:表示胜利
	 */
	private String iswin;
	
	/**
	 * Defaults to "0"; it has no accessor here and appears only in toString.
	 */
	private String revenged = "0";
	
	/**
	 * 年龄
	 */
	private String age;
	
	private boolean looked;;
	
	/**
	 * 挑战者列表
	 */
	private List<ContestantListItem> contestantListItem;

	public ChallengeInfo() {

	}

	/**
	 * payNumber is stored in cost as its decimal text, e.g. 5 becomes "5"; the contestants list is
	 * kept as given, not copied.
	 */
	public ChallengeInfo(String challengeBookName, String challengeReward,
			String challengeInitiator, String lastTime, int payNumber,
			ArrayList<ContestantListItem> contestants,String gamename) {
		this.name = challengeBookName;
		this.award = challengeReward;
		this.owner = challengeInitiator;
		this.remaintime = lastTime;
		this.cost = payNumber + "";
		this.contestantListItem = contestants;
		this.gamename = gamename;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public boolean isLooked() {
		return looked;
	}

	public void setLooked(boolean looked) {
		this.looked = looked;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIsclick() {
		return isclick;
	}

	public void setIsclick(String isclick) {
		this.isclick = isclick;
	}

	public String getIsWin() {
		return iswin;
	}

	public void setIsWin(String isWin) {
		this.iswin = isWin;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public String getReaded() {
		// A null or empty value reads as "0", the NOT_READED value.
		return TextUtils.isEmpty(this.readed) ? "0" : this.readed;
	}

	public void setBattleId(String battleid) {
		this.battleid = battleid;
	}

	public String getBattleId() {
		return this.battleid;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}

	public String getWinner() {
		return this.winner;
	}

	public void setRemainTime(String time) {
		this.remaintime = time;
	}

	public String getRemainTime() {
		return this.remaintime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getAward() {
		return this.award;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCost() {
		return this.cost;
	}
	
	public String getIsover() {
		return isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	/**
	 * The list is created on the first add, so a challenge built with the no-argument constructor
	 * returns null from getContestantList until then.
	 */
	public void addContestantListItem(ContestantListItem item) {
		if (this.contestantListItem == null) {
			this.contestantListItem = new ArrayList<ContestantListItem>();
		}
		this.contestantListItem.add(item);
	}

	public List<ContestantListItem> getContestantList() {
		return this.contestantListItem;
	}

	public void setContestantList(List<ContestantListItem> list) {
		this.contestantListItem = list;
	}

	public String getName() {
		return this.name;
	}
	
	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setName(String challengeBookName) {
		this.name = challengeBookName;
	}

	/**
	 * Returns null when createtime is empty or does not match "yyyy-MM-dd HH:mm". Otherwise the
	 * deadline is createtime plus 24 hours, so 18:05 becomes 18:05 on the next day. The label is
	 * 明日 when the deadline's weekday differs from today's and 今日 when it is the same; only the
	 * weekday is compared.
	 */
	public SpannableStringBuilder getEndTime() {
		if(TextUtils.isEmpty(createtime)){
			return null;
		}
		long serverTime = System.currentTimeMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date createDate = null;
		try {
			createDate = df.parse(createtime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

		// endCal starts from now, and its year, month, day, hour and minute are then overwritten
		// from createDate; its seconds and milliseconds stay those of now.
		Calendar endCal = (Calendar) Calendar.getInstance().clone();
		endCal.set(createDate.getYear() + 1900, createDate.getMonth(),
				createDate.getDate(), createDate.getHours(),
				createDate.getMinutes());
		// 1000 * 3600 * 24 = 86400000 = 1天;
		endCal.add(Calendar.HOUR_OF_DAY, 24);

		// Minutes below 10 get a leading zero, so 5 reads "05"; the hour is not padded, so nine
		// o'clock gives "9:05".
		String min = (endCal.get(Calendar.MINUTE) + "");
		if (endCal.get(Calendar.MINUTE) < 10) {
			min = "0" + endCal.get(Calendar.MINUTE);
		}
		Calendar todayCal = (Calendar) Calendar.getInstance().clone();
		String time = endCal.get(Calendar.HOUR_OF_DAY) + ":" + min;
		String endTime = null;
		if (todayCal.get(Calendar.DAY_OF_WEEK) != endCal.get(Calendar.DAY_OF_WEEK)) {
			endTime = "最晚 明日" + time + "结束";
		} else {
			endTime = "最晚 今日" + time + "结束";
		}

		SpannableStringBuilder style = new SpannableStringBuilder(endTime);
		// The red span runs from just after "日" to just before "结", so it covers only the time,
		// e.g. "18:05".
		style.setSpan(new ForegroundColorSpan(Color.RED),
				endTime.indexOf("日")+1, endTime.indexOf("结"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	/**
	 * Folds in the same eight fields that equals compares, with null counting as 0, so equal
	 * challenges always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((award == null) ? 0 : award.hashCode());
		result = prime * result + ((battleid == null) ? 0 : battleid.hashCode());
		result = prime * result
				+ ((createtime == null) ? 0 : createtime.hashCode());
		result = prime * result + ((isclick == null) ? 0 : isclick.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result
				+ ((remaintime == null) ? 0 : remaintime.hashCode());
		result = prime * result + ((gamename != null) ? gamename.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// TextUtils.equals counts two nulls as equal, so two challenges with all these fields null
		// are equal.
		if (obj != null && obj instanceof ChallengeInfo) {
			ChallengeInfo p = (ChallengeInfo) obj;
			if (TextUtils.equals(this.battleid, p.battleid)
					&& TextUtils.equals(this.remaintime, p.remaintime)
					&& TextUtils.equals(this.createtime, p.createtime)
					&& TextUtils.equals(this.award, p.award)
					&& TextUtils.equals(this.isclick, p.isclick)
					&& TextUtils.equals(this.name, p.name)
					&& TextUtils.equals(this.owner, p.owner)
					&& TextUtils.equals(this.remaintime, p.remaintime)
					&& TextUtils.equals(this.gamename, p.gamename)) {
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

	/**
	 * Throws ClassCastException for any other type. A remaintime that is null, or that has no
	 * leading number, makes the parse fail. Compared with "30分", "2小时" gives 2 - 30 = -28 and so
	 * sorts first.
	 */
	public int compareTo(final Object another) {
		if (!(another instanceof ChallengeInfo)) {
			throw new ClassCastException("Cannot compare Pair with " + another.getClass().getName());
		} else {
			// Compares the integer before the first "小" or "分", e.g. "12小时" gives 12, else the
			// leading integer, e.g. "30秒" gives 30.
			int compVal = Integer.parseInt(remaintime.substring(0, 
					getIndex(getRemainTime())))
					- Integer.parseInt(((ChallengeInfo)another).remaintime.substring(0, getIndex(((ChallengeInfo)another).remaintime)));
			if (compVal == 0) {
				// Both objects are ChallengeInfo instances, so this tie-break is 0 unless their
				// runtime classes differ.
				compVal = this.getClass().getName().compareTo(((ChallengeInfo)another).getClass().getName());
			}
			return compVal;
		}
	}

	@Override
	public String toString() {
		return "ChallengeInfo [readed=" + readed + ", battleid=" + battleid
				+ ", name=" + name + ", owner=" + owner + ", winner=" + winner
				+ ", remaintime=" + remaintime + ", state=" + state
				+ ", award=" + award + ", cost=" + cost + ", isover=" + isover
				+ ", smsContent=" + smsContent + ", createtime=" + createtime
				+ ", iswin=" + iswin + ", isclick=" + isclick + ", revenged="
				+ revenged + ", age=" + age + ", looked=" + looked
				+ ", contestantListItem=" + contestantListItem + "]";
	}

	/**
	 * "小" is checked before "分", so "1小时30分" gives index 1. When neither is found it is the
	 * end of the leading digits, e.g. 2 for "30秒".
	 */
	private int getIndex(String remainTime) {
		if (remainTime.contains("小")) {
			return remainTime.indexOf("小");
		} else if (remainTime.contains("分")){
			return remainTime.indexOf("分");
		} else {
			// An empty string gives 0, which leaves an empty substring for parseInt.
			int i = 0;
			while (i < remainTime.length() && Character.isDigit(remainTime.charAt(i))) {
				i++;
			}
			return i;
		}
	}
	
}
