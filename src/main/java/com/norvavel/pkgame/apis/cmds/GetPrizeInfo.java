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
import java.util.Set;

/**
 * Prize-info request. toString() is the XML body that HttpExecutor.sendRequest posts, and
 * analyzeRetValueTree fills thisIssue from the parsed reply.
 */
public class GetPrizeInfo extends XmlCommand implements Serializable {
	private static final long serialVersionUID = -7011810145272118066L;
	private String cardtype;

	public Issue thisIssue;
	private String uid;
	public String rate_medal2card;

	public GetPrizeInfo(String cardtype) {
		this.cardtype = cardtype;
		// The uid is captured here, so the command sends the id that was current at construction.
		this.uid = Apis.getInstance().getUserService().getUserId();
	}

	protected void analyzeRetValueTree() {
		// A fresh Issue is made on every parse. A prize list stays null when its section is absent
		// or its aic count is 0 or less.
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

	private void addBigPrize(String str) {
		// The section must contain aic, because get("aic").toString() throws NullPointerException
		// when it is missing; the prize fields instead fall back to ValueParser defaults.
		HashMap localHashMap1 = (HashMap) this.retValue.get(str);
		int i1 = ValueParser
				.getInt(localHashMap1.get("aic").toString(), 0);
		if (i1 <= 0)
			return;

		this.thisIssue.bigPrizes = new ArrayList();
		Set localSet = localHashMap1.entrySet();
		Iterator localIterator = localSet.iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator
					.next();
			String str2 = (String) localEntry.getKey();
			// Only keys starting with lu hold prizes, so aic and other keys in the map are
			// skipped. HashMap order is unspecified, so list order does not follow the key names.
			if (!str2.startsWith("lu"))
				continue;

			HashMap localHashMap2 = (HashMap) localEntry
					.getValue();
			Gift localGift = new Gift();
			localGift.id = ValueParser.getInt(
					localHashMap2.get("pzid"), 0);
			localGift.name = ValueParser
					.getString(localHashMap2.get("pzname"),
							"");
			localGift.pzDesc = ValueParser.getString(
					localHashMap2.get("pzdesc"), "");
			localGift.amount = ValueParser
					.getInt(localHashMap2.get("pznum"),
							0);
			// index and date belong to the issue but are overwritten by every prize, so the last
			// entry iterated wins.
			this.thisIssue.index = ValueParser.getInt(
					localHashMap2.get("pzc"), 0);
			localGift.type = ValueParser
					.getInt(localHashMap2.get("pztype"),
							0);
			this.thisIssue.date = ValueParser
					.getString(localHashMap2.get("pztime"),
							"");
			// Big prizes carry the two medal costs, and lottery_cost stays 0.
			localGift.lottery_medal = ValueParser
					.getInt(localHashMap2
							.get("pzcopncst"), 0);
			localGift.exchange_medal = ValueParser
					.getInt(localHashMap2
							.get("pzrechagcst"), 0);
			this.thisIssue.bigPrizes.add(localGift);
		}
	}

	/**
	 * Parses the same way as addBigPrize except for the cost field it reads.
	 */
	private void addStandardPrize(String str) {
		HashMap localHashMap1 = (HashMap) this.retValue.get(str);
		int i1 = ValueParser
				.getInt(localHashMap1.get("aic").toString(), 0);
		if (i1 <= 0)
			return;

		this.thisIssue.standardPrizes = new ArrayList();
		Set localSet = localHashMap1.entrySet();
		Iterator localIterator = localSet.iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator
					.next();
			String str2 = (String) localEntry.getKey();
			if (!str2.startsWith("lu"))
				continue;

			HashMap localHashMap2 = (HashMap) localEntry
					.getValue();
			Gift localGift = new Gift();
			localGift.id = ValueParser.getInt(
					localHashMap2.get("pzid"), 0);
			localGift.name = ValueParser
					.getString(localHashMap2.get("pzname"),
							"");
			localGift.pzDesc = ValueParser.getString(
					localHashMap2.get("pzdesc"), "");
			localGift.amount = ValueParser
					.getInt(localHashMap2.get("pznum"),
							0);
			this.thisIssue.index = ValueParser.getInt(
					localHashMap2.get("pzc"), 0);
			localGift.type = ValueParser
					.getInt(localHashMap2.get("pztype"),
							0);
			this.thisIssue.date = ValueParser
					.getString(localHashMap2.get("pztime"),
							"");
			// Standard prizes set only lottery_cost, and both medal fields stay 0.
			localGift.lottery_cost = ValueParser
					.getInt(localHashMap2.get("pzcst"),
							0);
			this.thisIssue.standardPrizes.add(localGift);
		}
	}

	public String toString() {
		return "<xml><a>getprizeinfov05</a><cmd>getprizeinfov05</cmd><uid>"
				+ this.uid + "</uid><cardtype>" + this.cardtype
				+ "</cardtype></xml>";
	}
}
