package com.norvavel.pkgame.service.vo;

/**
 * A message (903003, and a row of the local message table): title, content and time text.
 */
public class MessageInfo extends BaseInfo {

	private static final long serialVersionUID = 2336553461817304652L;

	private String name;
	private String info;
	private String days;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}
}
