package com.pkgame.sdk;

public class HallSettingsCommand extends XmlCommand {
}
