package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The earlier PK circle reply: its members, its challenge letters, the latest message id and
 * the user's PK rank with the wins needed to move up. Both lists start empty.
 */
public class PKquanInfo extends BaseInfo {

	private static final long serialVersionUID = -6383812076635149835L;

	private List<PKquanMembersInfo> members = new ArrayList<PKquanMembersInfo>();

	public List<ChallengeInfo> Challengelist = new ArrayList<ChallengeInfo>();

	private String msgid;// 消息ID

	private String pkrank;// PK排名, 0 未入榜

	private String upranktimes;// 升榜还需赢的场数

	public List<PKquanMembersInfo> getMembers() {
		return members;
	}

	public void setMembers(List<PKquanMembersInfo> members) {
		this.members = members;
	}

	public void setChallengelist(List<ChallengeInfo> challengelist) {
		Challengelist = challengelist;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getpkrank() {
		return pkrank;
	}

	public void setpkrank(String pkrank) {
		this.pkrank = pkrank;
	}

	public String getupranktimes() {
		return upranktimes;
	}

	public void setupranktimes(String upranktimes) {
		this.upranktimes = upranktimes;
	}
}
