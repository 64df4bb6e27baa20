/*
 * Holds the text fields of a first-login reply: st, uid, a greeting, a battle count, several "is
 * has" flags, area, a share picture and new-user fields. It extends NewBaseInfo and overrides its
 * st accessors so that they read and write the st field declared here. The class is Serializable,
 * and toString lists every field.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

public class FirstLoginBaseInfo extends NewBaseInfo implements Serializable{
	private String st;
	private String uid;
	private String greet;
	private String battlycount;
	/**
	 * Kept as the text received; nothing here turns it into a boolean.
	 */
	private String ishaspush;
	private String area;
	/**
	 * Text flag kept as received, like the other "is has" fields.
	 */
	private String ishasgamedownlist;
	private String sharepic;
	private String ishasshare;
	/**
	 * Text as received; no default, so it stays null until set.
	 */
	private String isnewuser;
	private String newuseraward;
	/**
	 * @return st
	 * */
	@Override
	public String getSt() {
		return st;
	}
	/**
	 * @param st
	 *            st
	 */
	@Override
	public void setSt(String st) {
		this.st = st;
	}
	/**
	 * @return uid
	 * */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGreet() {
		return greet;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}

	public String getBattlycount() {
		return battlycount;
	}

	public void setBattlycount(String battlycount) {
		this.battlycount = battlycount;
	}
	public String getIshaspush() {
		return ishaspush;
	}
	public void setIshaspush(String ishaspush) {
		this.ishaspush = ishaspush;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getIshasgamedownlist() {
		return ishasgamedownlist;
	}
	public void setIshasgamedownlist(String ishasgamedownlist) {
		this.ishasgamedownlist = ishasgamedownlist;
	}
	/**
	 * @return the sharepic
	 */
	public String getSharepic() {
		return sharepic;
	}
	/**
	 * @param sharepic the sharepic to set
	 */
	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}
	/**
	 * @return the ishasshare
	 */
	public String getIshasshare() {
		return ishasshare;
	}
	/**
	 * @param ishasshare the ishasshare to set
	 */
	public void setIshasshare(String ishasshare) {
		this.ishasshare = ishasshare;
	}
	/**
	 * @return the isnewuser
	 */
	public String getIsnewuser() {
		return isnewuser;
	}
	/**
	 * @param isnewuser the isnewuser to set
	 */
	public void setIsnewuser(String isnewuser) {
		this.isnewuser = isnewuser;
	}
	/**
	 * @return the newuseraward
	 */
	public String getNewuseraward() {
		return newuseraward;
	}
	/**
	 * @param newuseraward the newuseraward to set
	 */
	public void setNewuseraward(String newuseraward) {
		this.newuseraward = newuseraward;
	}
	/**
	 * Fields never set print as "null".
	 */
	@Override
	public String toString() {
		return "FirstLoginBaseInfo [st=" + st + ", uid=" + uid + ", greet="
				+ greet + ", battlycount=" + battlycount + ", ishaspush="
				+ ishaspush + ", area=" + area + ", ishasgamedownlist="
				+ ishasgamedownlist + ", sharepic=" + sharepic
				+ ", ishasshare=" + ishasshare + ", isnewuser=" + isnewuser
				+ ", newuseraward=" + newuseraward + "]";
	}
}
