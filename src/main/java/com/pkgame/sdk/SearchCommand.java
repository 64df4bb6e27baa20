/*
 * Inherits XmlCommand's reply parsing unchanged, overriding neither toString nor
 * analyzeRetValueTree.
 */
package com.pkgame.sdk;

public class SearchCommand extends XmlCommand {
}
