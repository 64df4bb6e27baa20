/*
 * An XmlCommand subclass that declares no members of its own.
 */
package com.pkgame.sdk;

public class LookupCommand extends XmlCommand {
}
