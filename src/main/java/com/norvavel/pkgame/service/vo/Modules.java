package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * An entry module of the login reply: id, name, image name, type and url.
 */
public class Modules implements Serializable {

	private static final long serialVersionUID = 177488567374480506L;

	private String id;

	private String name;

	private String image;

	private String type;

	private String url;

	public Modules(String id, String name, String image, String type, String url) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.type = type;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return image;
	}

	public String getType() {
		return type;
	}
}
