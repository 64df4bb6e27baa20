package com.norvavel.pkgame.service.vo;

/**
 * Reply to an avatar upload (902040); st "0" means success.
 */
public class UserPrivatePicInfo extends BaseInfo {

	private static final long serialVersionUID = -7668607943466883349L;
}
