/*
 * Requests getuserinfov05 with the user's ids and no other parameters. It then copies nine leaves
 * of the reply into string fields, each "" when missing.
 */
package com.pkgame.sdk;

/**
 * The user's card (getuserinfov05).
 */
public class PageData extends DataCommand {
	public String nickName, sex, age, bean, monthScore, historyScore, battleCount, battleWinCount, winning;

	public PageData() {
		super("getuserinfov05");
	}

	protected void analyzeRetValueTree() {
		// Keys are case-sensitive: nickName, monthScore and historyScore are camel case, while
		// battlecount and battlewincount are all lower case.
		nickName = text(retValue, "nickName");
		sex = text(retValue, "sex");
		age = text(retValue, "age");
		bean = text(retValue, "bean");
		monthScore = text(retValue, "monthScore");
		historyScore = text(retValue, "historyScore");
		battleCount = text(retValue, "battlecount");
		battleWinCount = text(retValue, "battlewincount");
		winning = text(retValue, "winning");
	}
}
