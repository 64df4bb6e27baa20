package com.norvavel.pkgame.service.vo;

/**
 * Reply to creating a battle (903020). st "0" means created, "1" that one already exists.
 * remaintime is "H:M:S" or a bare hour count such as "24".
 */
public class CreateAreanBaseInfo extends BaseInfo {

	private static final long serialVersionUID = 6144111686631110309L;

	private String battleid;
	private String remaintime;
	private String award;

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public String getRemaintime() {
		return remaintime;
	}

	public void setRemaintime(String remaintime) {
		this.remaintime = remaintime;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
}
