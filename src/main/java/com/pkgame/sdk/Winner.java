/*
 * A serializable record of one prize winner: the gift, the name, the uid and the image id, all
 * final and set once by the constructor.
 */
package com.pkgame.sdk;

import com.norvavel.pkgame.model.Gift;

import java.io.Serializable;

/**
 * One winner of a prize (Gift.winners).
 */
public class Winner implements Serializable {
	private static final long serialVersionUID = 1L;
	public final Gift gift;
	public final String name;
	public final int uid;
	public final int imgId;

	public Winner(Gift gift, String name, int uid, int imgId) {
		this.gift = gift;
		this.name = name;
		this.uid = uid;
		this.imgId = imgId;
	}
}
