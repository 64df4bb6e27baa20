/*
 * Asks whether to delete the given number of messages. "确定" writes an empty message list through
 * DBHelper.insertMessages and then pops the page; "取消" only pops it.
 */
package com.pkgame.sdk;

import android.view.View;
import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.util.ArrayList;

/**
 * Asks before the stored messages are deleted; either answer goes back.
 */
public class DeleteConfirmPage extends Page {
	private DeleteConfirmPage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, "");
	}

	public static DeleteConfirmPage create(PKGame pkgame, ViewFlipper flipper) {
		return new DeleteConfirmPage(pkgame, flipper);
	}

	public void load(DeleteInfo info) {
		// The count comes from the DeleteInfo built when delete was pressed and is not read again
		// here.
		title("删除全部" + info.count + "条消息?");
		button("确定", new View.OnClickListener() {
			public void onClick(View v) {
				DBHelper.getInstance(pkgame).insertMessages(new ArrayList<MessageInfo>());
				pkgame.popPage();
			}
		});
		button("取消", new View.OnClickListener() {
			public void onClick(View v) {
				pkgame.popPage();
			}
		});
	}
}
