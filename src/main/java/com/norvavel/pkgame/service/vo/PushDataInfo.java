package com.norvavel.pkgame.service.vo;

/**
 * Data of a received push: the screen it points to and the pushed battle (leitai) id.
 */
public class PushDataInfo {

	private String toActivityType;
	private String leiTaiId;

	public String getToActivityType() {
		return toActivityType;
	}

	public void setToActivityType(String toActivityType) {
		this.toActivityType = toActivityType;
	}

	public String getLeiTaiId() {
		return leiTaiId;
	}

	public void setLeiTaiId(String leiTaiId) {
		this.leiTaiId = leiTaiId;
	}
}
