/*
 * Holds one prize: its id, name, description, type, amount, medal or lottery costs, and optional
 * winner ids and Winner entries.
 */
package com.norvavel.pkgame.model;

import com.pkgame.sdk.Winner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Gift implements Serializable {
	private static final long serialVersionUID = 4784312818993187302L;
	/**
	 * GetPrizeInfo copies type straight from "pztype" and does not check it against these
	 * constants.
	 */
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_BIGPRIZE = 1;
	public String name;
	public String pzDesc;
	public int id;
	public int type;
	public List winids;
	public List winners;
	public int amount;
	public int lottery_cost;
	public int exchange_medal;
	public int lottery_medal;

	/**
	 * Creates the winners list on the first call, then appends a Winner that refers back to this
	 * gift.
	 */
	public void addWinner(String winnerName, int winnerUid, int winnerImgId) {
		if (this.winners == null) {
			this.winners = new ArrayList();
		}
		this.winners.add(new Winner(this, winnerName, winnerUid,
				winnerImgId));
	}
}
