package com.norvavel.pkgame.service.vo;

/**
 * A member of a PK circle. Two entries with the same uid are the same member; members sort by
 * rank, lowest number first, with a missing or non-numeric rank last.
 */
public class PKquanMembersInfo extends BaseInfo implements Comparable<PKquanMembersInfo> {

	private static final long serialVersionUID = 6833448273866361161L;

	private String uid;

	private String rank;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int compareTo(PKquanMembersInfo another) {
		return Integer.compare(rankValue(), another.rankValue());
	}

	private int rankValue() {
		try {
			return Integer.parseInt(rank);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PKquanMembersInfo)) {
			return false;
		}
		String other = ((PKquanMembersInfo) obj).uid;
		return uid == null ? other == null : uid.equals(other);
	}
}
