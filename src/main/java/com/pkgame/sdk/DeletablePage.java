/*
 * Shows the stored messages read from the database, each as name, days and info, or "暂无" when
 * there are none. onRestore rebuilds the list when the page returns, and deleting goes through
 * DeleteConfirmPage.
 */
package com.pkgame.sdk;

import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.util.List;

/**
 * The stored messages, which the options menu's "删除" deletes (after DeleteConfirmPage asks).
 */
public class DeletablePage extends Page implements PageLifecycle {
	private DeletablePage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
		tag.actions = this;
	}

	public static DeletablePage create(PKGame pkgame, ViewFlipper flipper) {
		return new DeletablePage(pkgame, flipper);
	}

	public void show() {
		// Emptied first so that each rebuild replaces the list instead of adding a second copy.
		column.removeAllViews();
		title("消息");
		List<MessageInfo> messages = DBHelper.getInstance(pkgame).queryMessages();
		for (MessageInfo m : messages) {
			line(m.getName() + "  " + m.getDays() + "\n" + m.getInfo());
		}
		if (messages.isEmpty()) {
			line("暂无");
		}
	}

	public void onRestore() {
		show();
	}

	public void onDelete() {
		// The messages are counted again here; with zero messages nothing opens, so the confirm
		// page never asks about 0.
		int count = DBHelper.getInstance(pkgame).queryMessages().size();
		if (count > 0) {
			pkgame.showPage(DeleteConfirmPage.class, true, new DeleteInfo(count));
		}
	}
}
