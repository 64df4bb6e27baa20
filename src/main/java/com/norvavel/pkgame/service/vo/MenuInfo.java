package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * The menu part of the login reply. LoginInfo only holds it.
 */
public class MenuInfo implements Serializable {

	private static final long serialVersionUID = 7160490522436676322L;
}
