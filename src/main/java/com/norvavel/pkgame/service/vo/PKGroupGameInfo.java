/*
 * Carries one game entry as four strings and passes it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must list name, packagename, icon and url in
 * the same order, because the Parcel keeps no field names.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game a player follows: name, package, icon url and apk url.
 */
public class PKGroupGameInfo implements Parcelable {

	private String name;
	private String packagename;
	private String icon;
	private String url;

	public PKGroupGameInfo() {
	}

	/**
	 * Reached only through CREATOR; null fields written by writeToParcel come back as null.
	 */
	private PKGroupGameInfo(Parcel in) {
		name = in.readString();
		packagename = in.readString();
		icon = in.readString();
		url = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flags are ignored; any field added must also be read at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(packagename);
		dest.writeString(icon);
		dest.writeString(url);
	}

	/**
	 * Looked up by name by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<PKGroupGameInfo> CREATOR = new Parcelable.Creator<PKGroupGameInfo>() {
		public PKGroupGameInfo createFromParcel(Parcel in) {
			return new PKGroupGameInfo(in);
		}

		public PKGroupGameInfo[] newArray(int size) {
			return new PKGroupGameInfo[size];
		}
	};
}
