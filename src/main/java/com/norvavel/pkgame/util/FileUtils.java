package com.norvavel.pkgame.util;

/**
 * File names.
 */
public class FileUtils {
	/** The extension of path without the dot, or "" when it has none. */
	public static String getFileFormat(String path) {
		if (StringUtil.isEmpty(path)) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
	}
}
