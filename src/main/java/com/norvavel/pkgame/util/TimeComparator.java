package com.norvavel.pkgame.util;

import com.norvavel.pkgame.service.vo.PKMember;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders arena members by join time ("yyyy-MM-dd HH:mm:ss"), oldest first; members without a
 * readable time come first.
 */
public class TimeComparator implements Comparator<PKMember> {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public int compare(PKMember lhs, PKMember rhs) {
		Date d1 = date(lhs), d2 = date(rhs);
		if (d1 == null || d2 == null) {
			return d1 == d2 ? 0 : d1 == null ? -1 : 1;
		}
		return d1.compareTo(d2);
	}

	private Date date(PKMember member) {
		try {
			return StringUtil.isEmpty(member.getTime()) ? null : format.parse(member.getTime());
		} catch (Exception e) {
			return null;
		}
	}
}
