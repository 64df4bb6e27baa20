package com.pkgame.sdk;

import java.io.DataInputStream;

/**
 * Reads a server's XML reply (the ad HttpExecutor's fetchXml hands it over).
 */
public interface XmlParser {
	void parse(DataInputStream in) throws Exception;
}
