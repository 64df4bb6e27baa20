package com.pkgame.sdk;

/**
 * What DeleteConfirmPage asks about: the number of messages to delete.
 */
public class DeleteInfo {
	public final int count;

	public DeleteInfo(int count) {
		this.count = count;
	}
}
