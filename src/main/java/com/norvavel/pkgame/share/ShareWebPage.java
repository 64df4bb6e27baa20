package com.norvavel.pkgame.share;

import java.io.Serializable;

/**
 * A web page to share: its picture, link, title and description.
 */
public class ShareWebPage implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String imgurl;
	public final String linkurl;
	public final String title;
	public final String desc;

	public ShareWebPage(String imgurl, String linkurl, String title, String desc) {
		this.imgurl = imgurl;
		this.linkurl = linkurl;
		this.title = title;
		this.desc = desc;
	}
}
