/*
 * Carries one player entry as seven strings and moves it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Parcel stores no field
 * names, so the two orders must stay in step; a swap would silently move values between fields.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A followed or following player. type "4" means the game entries follow it in the same list;
 * status "2" means not followed.
 */
public class PKGroupFriendInfo implements Parcelable {

	private String type;
	private String status;
	private String uid;
	private String nickname;
	private String constellation;
	private String photo;
	private String age;

	/**
	 * Empty constructor for filling through setters; every field starts null.
	 */
	public PKGroupFriendInfo() {
	}

	/**
	 * Private so that only CREATOR rebuilds an instance; readString gives back null wherever
	 * writeString wrote null, so unset fields survive the round trip.
	 */
	private PKGroupFriendInfo(Parcel in) {
		type = in.readString();
		status = in.readString();
		uid = in.readString();
		nickname = in.readString();
		constellation = in.readString();
		photo = in.readString();
		age = in.readString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(uid);
		dest.writeString(nickname);
		dest.writeString(constellation);
		dest.writeString(photo);
		dest.writeString(age);
	}

	/**
	 * Android finds this public static CREATOR by name when unparcelling; newArray only allocates
	 * an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<PKGroupFriendInfo> CREATOR = new Parcelable.Creator<PKGroupFriendInfo>() {
		public PKGroupFriendInfo createFromParcel(Parcel in) {
			return new PKGroupFriendInfo(in);
		}

		public PKGroupFriendInfo[] newArray(int size) {
			return new PKGroupFriendInfo[size];
		}
	};
}
