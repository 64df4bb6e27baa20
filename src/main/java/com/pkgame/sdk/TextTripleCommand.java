package com.pkgame.sdk;

public class TextTripleCommand extends XmlCommand {
}
