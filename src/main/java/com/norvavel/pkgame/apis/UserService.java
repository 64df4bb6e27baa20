package com.norvavel.pkgame.apis;

import com.norvavel.pkgame.Apis;

/**
 * The SDK's user service: the logged-in user as the server knows it.
 */
public class UserService {
	public String getUserId() {
		return Apis.Uid;
	}
}
