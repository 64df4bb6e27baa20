/*
 * Interface that declares no methods, so implementing it requires no code.
 */
package com.pkgame.sdk;

public interface GameListListener {
}
