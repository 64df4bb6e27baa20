/*
 * A Throwable that carries only a message string, which toString returns in place of the usual
 * class-and-message text.
 */
package com.norvavel.ad.sdk.utils;

/**
 * 错误对象
 */
public class ErrorMsg extends Throwable {
	private String errorStr;
	private static final long serialVersionUID = -8086389138737270086L;

	public ErrorMsg(String errorStr) {
		super();
		this.errorStr = errorStr;
	}

	public String toString() {
		return errorStr;
	}
}
