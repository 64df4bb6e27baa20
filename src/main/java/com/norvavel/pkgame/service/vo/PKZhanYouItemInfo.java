/*
 * Carries one friend entry as a Parcelable that mixes strings and ints. writeToParcel writes four
 * strings, three ints and one string, and the private Parcel constructor must read them with the
 * matching readString and readInt calls in exactly that order. A type or order mismatch shifts
 * every later value, since the Parcel stores no names.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend (战友) in the friends list. sex is "0" male; winning is a text such as "58%".
 */
public class PKZhanYouItemInfo implements Parcelable {

	private String friendcommunityid;
	private String nickname;
	private String imgurl;
	private String sex;
	/**
	 * Primitive ints start at 0, so an unset age or count reads as 0, not as missing.
	 */
	private int age;
	private int battlecount;
	private int battlewincount;
	/**
	 * Set as given; nothing here derives it from battlecount and battlewincount, so 7 wins of 12
	 * battles would need the caller to supply "58%".
	 */
	private String winning;

	public PKZhanYouItemInfo() {
	}

	/**
	 * Private so that only CREATOR rebuilds an instance; the read order mirrors writeToParcel
	 * field by field.
	 */
	private PKZhanYouItemInfo(Parcel in) {
		friendcommunityid = in.readString();
		nickname = in.readString();
		imgurl = in.readString();
		sex = in.readString();
		age = in.readInt();
		battlecount = in.readInt();
		battlewincount = in.readInt();
		winning = in.readString();
	}

	public String getFriendcommunityid() {
		return friendcommunityid;
	}

	public void setFriendcommunityid(String friendcommunityid) {
		this.friendcommunityid = friendcommunityid;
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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getBattlecount() {
		return battlecount;
	}

	public void setBattlecount(int battlecount) {
		this.battlecount = battlecount;
	}

	public int getBattlewincount() {
		return battlewincount;
	}

	public void setBattlewincount(int battlewincount) {
		this.battlewincount = battlewincount;
	}

	public String getWinning() {
		return winning;
	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The three writeInt calls sit between the string writes; keep this sequence in step with the
	 * Parcel constructor when adding fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(friendcommunityid);
		dest.writeString(nickname);
		dest.writeString(imgurl);
		dest.writeString(sex);
		dest.writeInt(age);
		dest.writeInt(battlecount);
		dest.writeInt(battlewincount);
		dest.writeString(winning);
	}

	/**
	 * Android finds this public static field by name; newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<PKZhanYouItemInfo> CREATOR = new Parcelable.Creator<PKZhanYouItemInfo>() {
		public PKZhanYouItemInfo createFromParcel(Parcel in) {
			return new PKZhanYouItemInfo(in);
		}

		public PKZhanYouItemInfo[] newArray(int size) {
			return new PKZhanYouItemInfo[size];
		}
	};
}
