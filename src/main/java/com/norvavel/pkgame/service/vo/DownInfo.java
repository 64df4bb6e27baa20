package com.norvavel.pkgame.service.vo;

/**
 * A charge or download prompt: its text, the texts of its left (confirm) and right buttons, and
 * the charge item the confirm button applies to.
 */
public class DownInfo {

	private String text;

	private String left;

	private String right;

	private ChargeItem chargeItem;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public ChargeItem getChargeItem() {
		return chargeItem;
	}

	public void setChargeItem(ChargeItem chargeItem) {
		this.chargeItem = chargeItem;
	}

	/**
	 * The item a prompt charges for.
	 */
	public static class ChargeItem {
	}
}
