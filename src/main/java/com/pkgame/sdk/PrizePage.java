/*
 * Builds the prize page from a GetPrizeInfo reply. load writes the title from the issue's index
 * and date, then the big and standard prize lists through prizes, then the medal-to-card rate. A
 * null date or rate prints as empty text.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.apis.cmds.GetPrizeInfo;
import com.norvavel.pkgame.model.Gift;
import com.norvavel.pkgame.model.Issue;

import java.util.List;

/**
 * Prizes (p04): this issue's big prizes (drawn or exchanged for medals) and standard prizes
 * (drawn for cards), and the medals-to-card rate.
 */
public class PrizePage extends Page {
	private PrizePage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "p04");
	}

	public static PrizePage create(PKGame pkgame, ViewFlipper flipper) {
		return new PrizePage(pkgame, flipper);
	}

	public void load(GetPrizeInfo data) {
		Issue issue = data.thisIssue;
		// A null date gives an empty suffix, so issue 12 with no date shows "第12期奖品  ".
		title("第" + issue.index + "期奖品  " + (issue.date == null ? "" : issue.date));
		line("大奖");
		prizes(issue.bigPrizes, true);
		line("普通奖品");
		prizes(issue.standardPrizes, false);
		line("勋章兑换卡片: " + (data.rate_medal2card == null ? "" : data.rate_medal2card));
	}

	/**
	 * big picks the costs each line shows: lottery and exchange medals for big prizes, lottery
	 * cards otherwise. A null list prints one 暂无 line, but an empty list prints nothing.
	 */
	private void prizes(List gifts, boolean big) {
		if (gifts == null) {
			line("暂无");
			return;
		}
		for (Object o : gifts) {
			// The list is raw, so an element that is not a Gift throws ClassCastException here.
			Gift gift = (Gift) o;
			line(gift.name + " x" + gift.amount + "  " + gift.pzDesc + "  " + (big ? "抽奖" + gift.lottery_medal
					+ "勋章 / 兑换" + gift.exchange_medal + "勋章" : "抽奖" + gift.lottery_cost + "卡"));
		}
	}
}
