package com.pkgame.sdk;

/**
 * A request whose reply nobody reads (HttpExecutor.sendRequestQuietly); toString() is its body.
 */
public abstract class SilentRequest {
}
