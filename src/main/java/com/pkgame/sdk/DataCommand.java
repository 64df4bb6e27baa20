package com.pkgame.sdk;

import com.norvavel.pkgame.Apis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request for the hall's data: &lt;xml&gt;&lt;a&gt;KEY&lt;/a&gt;&lt;cmd&gt;KEY&lt;/cmd&gt; with the
 * user's ids (as they are when it is made) and its parameters as name, value pairs.
 */
abstract class DataCommand extends XmlCommand {
	private final String body;

	DataCommand(String key, Object... params) {
		StringBuilder sb = new StringBuilder("<xml><a>").append(key).append("</a><cmd>").append(key)
				.append("</cmd><uid>").append(Apis.Uid).append("</uid><communityid>").append(Apis.deviceId)
				.append("</communityid>");
		for (int i = 0; i + 1 < params.length; i += 2) {
			sb.append('<').append(params[i]).append('>').append(params[i + 1]).append("</").append(params[i])
					.append('>');
		}
		body = sb.append("</xml>").toString();
	}

	/** A leaf of the reply, "" when missing. */
	String text(Object map, String key) {
		return map instanceof Map ? ValueParser.getString(((Map) map).get(key), "") : "";
	}

	/** The lu1, lu2... entries of a section of the reply, in their order. */
	List<HashMap> entries(String section) {
		TreeMap<Integer, HashMap> sorted = new TreeMap<Integer, HashMap>();
		Object value = retValue.get(section);
		if (value instanceof Map) {
			for (Object o : ((Map) value).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				String key = (String) entry.getKey();
				if (key.startsWith("lu") && entry.getValue() instanceof HashMap) {
					sorted.put(ValueParser.getInt(key.substring(2), 0), (HashMap) entry.getValue());
				}
			}
		}
		return new ArrayList<HashMap>(sorted.values());
	}

	public String toString() {
		return body;
	}
}
