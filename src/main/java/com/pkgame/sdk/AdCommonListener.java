package com.pkgame.sdk;

/**
 * Hears an AdCommonView, whichever provider fills it. The in-house view (provider 01) takes it as
 * its own AdListener.
 */
public interface AdCommonListener extends AdListener {
}
