package com.norvavel.pkgame.service.vo;

import java.util.List;

/**
 * Reply to the friends list (903016); the list stays null when the reply has none.
 */
public class PKZhanYouInfo extends BaseInfo {

	private static final long serialVersionUID = 2464698075722459567L;

	private List<PKZhanYouItemInfo> pkZhanYouItemInfo;

	public List<PKZhanYouItemInfo> getPkZhanYouItemInfo() {
		return pkZhanYouItemInfo;
	}

	public void setPkZhanYouItemInfo(List<PKZhanYouItemInfo> pkZhanYouItemInfo) {
		this.pkZhanYouItemInfo = pkZhanYouItemInfo;
	}
}
