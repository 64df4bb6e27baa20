/*
 * Asks for the prize information of one card type and turns the reply into an Issue. toString
 * builds the request XML from the card type and the user id fixed at construction.
 * analyzeRetValueTree reads the reply map retValue: it takes the medal-to-card rate from "rat",
 * big prizes from the "pli" section and standard prizes from "stadapz". Each section yields one
 * Gift per key starting with "lu". A section whose "aic" count is zero or less is skipped whole.
 */
package com.norvavel.pkgame.apis.cmds;

import com.pkgame.sdk.ValueParser;
import com.pkgame.sdk.XmlCommand;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.model.Gift;
import com.norvavel.pkgame.model.Issue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GetPrizeInfo extends XmlCommand implements Serializable {
	private static final long serialVersionUID = -7011810145272118066L;
	private String cardtype;

	public Issue thisIssue;
	private String uid;
	public String rate_medal2card;

	/**
	 * The user id is read only here, so a command built before a user change still sends the old
	 * id.
	 */
	public GetPrizeInfo(String cardtype) {
		this.cardtype = cardtype;
		this.uid = Apis.getInstance().getUserService().getUserId();
	}

	/**
	 * Replaces thisIssue on each run. A missing or empty section leaves that Issue's bigPrizes or
	 * standardPrizes null rather than an empty list.
	 */
	protected void analyzeRetValueTree() {
		this.thisIssue = new Issue();
		if (this.retValue.containsKey("rat")) {
			this.rate_medal2card = ValueParser.getString(this.retValue.get("rat"), "");
		}

		if (this.retValue.containsKey("pli")) {
			addBigPrize("pli");
		}

		if (this.retValue.containsKey("stadapz"))
			addStandardPrize("stadapz");
	}

	private void addBigPrize(String sectionKey) {
		HashMap section = (HashMap) this.retValue.get(sectionKey);
		// A section must contain "aic", because calling toString on a missing value throws a
		// NullPointerException.
		int count = ValueParser
				.getInt(section.get("aic").toString(), 0);
		// The count only gates the section; the gifts come from the "lu" keys. For example, aic 5
		// with two "lu" entries still yields two gifts.
		if (count <= 0)
			return;

		this.thisIssue.bigPrizes = new ArrayList();
		Iterator entries = section.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries
					.next();
			String key = (String) entry.getKey();
			if (!key.startsWith("lu"))
				continue;

			HashMap prize = (HashMap) entry
					.getValue();
			Gift gift = new Gift();
			gift.id = ValueParser.getInt(
					prize.get("pzid"), 0);
			gift.name = ValueParser
					.getString(prize.get("pzname"),
							"");
			gift.pzDesc = ValueParser.getString(
					prize.get("pzdesc"), "");
			gift.amount = ValueParser
					.getInt(prize.get("pznum"),
							0);
			// Every prize overwrites the issue's index and date, so the values kept are those of
			// whichever entry the HashMap iteration reaches last.
			this.thisIssue.index = ValueParser.getInt(
					prize.get("pzc"), 0);
			gift.type = ValueParser
					.getInt(prize.get("pztype"),
							0);
			this.thisIssue.date = ValueParser
					.getString(prize.get("pztime"),
							"");
			// Big prizes carry their medal costs from "pzcopncst" and "pzrechagcst", while
			// standard prizes carry lottery_cost from "pzcst" instead.
			gift.lottery_medal = ValueParser
					.getInt(prize
							.get("pzcopncst"), 0);
			gift.exchange_medal = ValueParser
					.getInt(prize
							.get("pzrechagcst"), 0);
			this.thisIssue.bigPrizes.add(gift);
		}
	}

	private void addStandardPrize(String sectionKey) {
		HashMap section = (HashMap) this.retValue.get(sectionKey);
		int count = ValueParser
				.getInt(section.get("aic").toString(), 0);
		if (count <= 0)
			return;

		this.thisIssue.standardPrizes = new ArrayList();
		Iterator entries = section.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries
					.next();
			String key = (String) entry.getKey();
			if (!key.startsWith("lu"))
				continue;

			HashMap prize = (HashMap) entry
					.getValue();
			Gift gift = new Gift();
			gift.id = ValueParser.getInt(
					prize.get("pzid"), 0);
			gift.name = ValueParser
					.getString(prize.get("pzname"),
							"");
			gift.pzDesc = ValueParser.getString(
					prize.get("pzdesc"), "");
			gift.amount = ValueParser
					.getInt(prize.get("pznum"),
							0);
			this.thisIssue.index = ValueParser.getInt(
					prize.get("pzc"), 0);
			gift.type = ValueParser
					.getInt(prize.get("pztype"),
							0);
			this.thisIssue.date = ValueParser
					.getString(prize.get("pztime"),
							"");
			gift.lottery_cost = ValueParser
					.getInt(prize.get("pzcst"),
							0);
			this.thisIssue.standardPrizes.add(gift);
		}
	}

	/**
	 * Forms the request body; HttpExecutor posts request.toString(). The uid and cardtype values
	 * are concatenated as they stand.
	 */
	public String toString() {
		return "<xml><a>getprizeinfov05</a><cmd>getprizeinfov05</cmd><uid>"
				+ this.uid + "</uid><cardtype>" + this.cardtype
				+ "</cardtype></xml>";
	}
}
