package com.pkgame.sdk;

/**
 * Marks a command whose reply HttpExecutor traces.
 */
public interface DebugCommand {
}
