package com.norvavel.pkgame.service.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of every reply: the request key it answers, the response code (200 means a valid
 * reply), the state st ("0" success), a message, a result text, a url and an attached object.
 * The attached object is transient, so it is not kept in serialized copies.
 */
public class BaseInfo implements Serializable {

	private static final long serialVersionUID = 7533152399394687711L;

	private String requestKey;

	private int responseCode;

	private String st;

	private String msg;

	private String result;

	private String url;

	private transient Object object;

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Drops the attached object. Subclasses release their own data and call this.
	 */
	public void releaseResources() {
		object = null;
	}

	/**
	 * A message made of link entries.
	 */
	public static class Message {

		private List<WapInfo> hrefList = new ArrayList<WapInfo>();

		public List<WapInfo> getHrefList() {
			return hrefList;
		}

		public void setHrefList(List<WapInfo> hrefList) {
			this.hrefList = hrefList;
		}
	}

	/**
	 * A dialog button of a reply.
	 */
	public static class Button {

		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
