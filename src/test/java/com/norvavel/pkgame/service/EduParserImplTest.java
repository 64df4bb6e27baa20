/*
 * Feeds small UTF-8 XML replies to EduParserImpl and checks the objects it builds. The checks
 * cover the circle reply's fields, flag and item list, nested objects, numeric fields, a named
 * list, and an empty document. The parser is a single instance reused across the calls in a test.
 */
package com.norvavel.pkgame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvavel.pkgame.service.parse.impl.EduParserImpl;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.service.vo.NewBaseInfo;
import com.norvavel.pkgame.service.vo.PKZhanYouInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EduParserImplTest {
	private final EduParserImpl parser = new EduParserImpl();

	private static InputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("utf-8"));
	}

	@Test
	public void listsFlagsAndUnknownTagsOfTheCircleReply() throws Exception {
		// The unknown tag sits between known ones, and the fields and items after it must still be
		// read. A todayFirst of "1" reads as true.
		NewBaseInfo info = parser.parePKQuanResult(null, xml("<xml><st>0</st><gold>300</gold><todayFirst>1</todayFirst>"
				+ "<unknown>x</unknown><list><item><battleid>7</battleid><nickname>甲</nickname></item>"
				+ "<item><battleid>8</battleid></item></list></xml>"));
		assertEquals("0", info.getSt());
		assertEquals("300", info.getGold());
		assertTrue(info.isTodayFirst());
		assertEquals(2, info.getList().size());
		assertEquals("甲", info.getList().get(0).getNickname());
		assertEquals("8", info.getList().get(1).getBattleid());
	}

	@Test
	public void nestedObjectsNumbersAndMissingListsOfOtherReplies() throws Exception {
		// The userInfo element becomes a nested object filled by tag name.
		HallInfo hall = parser.parse(xml("<xml><userInfo><nickName>乙</nickName><bean>50</bean></userInfo></xml>"), HallInfo.class);
		assertEquals("乙", hall.getUserInfo().getNickName());
		assertEquals("50", hall.getUserInfo().getBean());
		// List items use the tag i here and m below, and both are read. age and battlecount come
		// back as ints.
		PKZhanYouInfo friends = parser.parse(xml("<xml><pkZhanYouItemInfo><i><age>31</age><battlecount>4</battlecount>"
				+ "</i></pkZhanYouItemInfo></xml>"), PKZhanYouInfo.class);
		assertEquals(31, friends.getPkZhanYouItemInfo().get(0).getAge());
		assertEquals(4, friends.getPkZhanYouItemInfo().get(0).getBattlecount());
		// parseList returns the children of the element named "list" as MessageInfo objects.
		List<MessageInfo> messages = parser.parseList(xml("<xml><st>0</st><list><m><name>公告</name></m></list></xml>"),
				"list", MessageInfo.class);
		assertEquals("公告", messages.get(0).getName());
		// A document with no list still gives an empty list rather than null.
		assertTrue(parser.parse(xml("<xml/>"), NewBaseInfo.class).getList().isEmpty());
	}
}
