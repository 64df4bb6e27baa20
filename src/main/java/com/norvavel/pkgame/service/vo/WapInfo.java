package com.norvavel.pkgame.service.vo;

/**
 * A link entry of a BaseInfo.Message: a description line and a link text with its url.
 */
public class WapInfo {

	private String desc;
	private String text;
	private String url;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
