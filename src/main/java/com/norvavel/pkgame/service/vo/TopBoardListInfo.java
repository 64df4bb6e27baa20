package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the top board (903000): its title and the ranked players. The list starts empty.
 */
public class TopBoardListInfo extends BaseInfo {

	private static final long serialVersionUID = -2018855175455449154L;

	private String topName;
	private List<UserInfo> topBoardlist = new ArrayList<UserInfo>();

	public String getTopName() {
		return topName;
	}

	public void setTopName(String topName) {
		this.topName = topName;
	}

	public List<UserInfo> getTopBoardlist() {
		return topBoardlist;
	}

	public void setTopBoardlist(List<UserInfo> topBoardlist) {
		this.topBoardlist = topBoardlist;
	}
}
