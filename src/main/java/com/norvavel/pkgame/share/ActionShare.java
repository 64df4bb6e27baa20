package com.norvavel.pkgame.share;

import java.io.Serializable;

/**
 * What a share action sends: a web page.
 */
public class ActionShare implements Serializable {
	private static final long serialVersionUID = 1L;
	public final ShareWebPage page;

	public ActionShare(ShareWebPage page) {
		this.page = page;
	}
}
