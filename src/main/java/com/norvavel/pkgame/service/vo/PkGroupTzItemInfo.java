/*
 * Carries one challenge player as five strings and passes it between Android components as a
 * Parcelable. It has the same five fields as PKGroupFriendInfo, without type and status.
 * writeToParcel and the private Parcel constructor must keep uid, nickname, constellation, photo
 * and age in the same order, because the Parcel holds no field names.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player of a challenge entry.
 */
public class PkGroupTzItemInfo implements Parcelable {

	private String uid;
	private String nickname;
	private String constellation;
	private String photo;
	private String age;

	/**
	 * Empty constructor for filling through setters; all fields start null.
	 */
	public PkGroupTzItemInfo() {
	}

	/**
	 * Reached only through CREATOR; a null written for a field reads back as null.
	 */
	private PkGroupTzItemInfo(Parcel in) {
		uid = in.readString();
		nickname = in.readString();
		constellation = in.readString();
		photo = in.readString();
		age = in.readString();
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flags are ignored; a new field must be added here and in the Parcel constructor at the same
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(nickname);
		dest.writeString(constellation);
		dest.writeString(photo);
		dest.writeString(age);
	}

	/**
	 * Looked up by name by Android when unparcelling; newArray only allocates.
	 */
	public static final Parcelable.Creator<PkGroupTzItemInfo> CREATOR = new Parcelable.Creator<PkGroupTzItemInfo>() {
		public PkGroupTzItemInfo createFromParcel(Parcel in) {
			return new PkGroupTzItemInfo(in);
		}

		public PkGroupTzItemInfo[] newArray(int size) {
			return new PkGroupTzItemInfo[size];
		}
	};
}
