/*
 * Tests the spot-ad request and answer structs by writing each to a struct output stream and
 * reading it back into a fresh default instance, which must compare equal, nested settings and
 * maps included. An answer without its required sid must fail to decode, absent optional fields
 * must keep their defaults, and display must print labelled fields with nested ones indented.
 */
package FenraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MobWin.ADPlayInfo;
import MobWin.AppInfo;
import MobWin.SettingVersions;
import MobWin.UserInfo;
import MobWin.UserLocation;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class SpotMessagesTest {
	/**
	 * Serializes through writeTo; the bytes are exactly what decode reads back.
	 */
	private static byte[] encode(JceStruct s) {
		JceOutputStream os = new JceOutputStream();
		s.writeTo(os);
		return os.toByteArray();
	}

	/**
	 * Fills the given instance and returns it, so each test passes a fresh default one as the
	 * target.
	 */
	private static <T extends JceStruct> T decode(byte[] bytes, T s) {
		s.readFrom(new JceInputStream(bytes));
		return s;
	}

	@Test
	public void requestsDecodeBackEqual() {
		ArrayList plays = new ArrayList(Arrays.asList(new ADPlayInfo()));
		ArrayList ids = new ArrayList(Arrays.asList(7, 3));
		// One version past the int range (1 << 40) checks that longs come back without truncation.
		ArrayList versions = new ArrayList(Arrays.asList(5L, 1L << 40));
		JceStruct[] reqs = {
				new ReqCheckSpot("s1", new UserInfo(), new AppInfo(), new UserLocation(), new SettingVersions(),
						plays, null, ids, versions),
				new ReqGetSpot("", new UserInfo(), new AppInfo(), null, new SettingVersions(), null, null, ids, null),
				new ReqClickSpot("s2", new UserInfo(), new AppInfo(), null, 7, 1, "c1"),
				new ReqSpotPlay("s3", new UserInfo(), new AppInfo(), null, 7, 12, false, "c1", true, 350, "t") };
		// Default targets in the same order as reqs, so index i pairs each request with an empty
		// one of its own type.
		JceStruct[] empty = { new ReqCheckSpot(), new ReqGetSpot(), new ReqClickSpot(), new ReqSpotPlay() };
		for (int i = 0; i < reqs.length; i++) {
			assertEquals(reqs[i], decode(encode(reqs[i]), empty[i]));
		}
	}

	@Test
	public void answerWithNestedSettingsAndMapsDecodesBackEqual() {
		HashMap resource = new HashMap();
		resource.put("vertical", "v7.png");
		HashMap rates = new HashMap();
		rates.put("wifi", 60L);
		ResCheckSpot rsp = new ResCheckSpot(0, "sid", new SpotSysSetting(true, 2, resource, rates, 10, 1, 5, 50),
				new SpotAppSetting(), new ArrayList(Arrays.asList(4)), 7,
				new SpotInfo(9, resource, 3, 15, "http://x", null, 2));
		ResCheckSpot back = decode(encode(rsp), new ResCheckSpot());
		assertEquals(rsp, back);
		assertEquals("v7.png", back.newSpot.resource.get("vertical"));
		assertEquals(60L, back.sysSetting.nettypeRegetRate.get("wifi"));
	}

	@Test
	public void answerWithoutRequiredSidFailsAndOptionalTagsKeepDefaults() {
		JceOutputStream os = new JceOutputStream();
		// Only tag 0 is written; decoding must throw because the sid at tag 1 is required.
		os.write(0, 0);
		try {
			decode(os.toByteArray(), new ResCheckSpot());
			fail("decoded without sid");
		} catch (RuntimeException expected) {
		}
		os.write("sid", 1);
		// With tags 0, 1 and 4 present the decode succeeds, and the unwritten tags leave
		// recommendSpotId at -1 and newSpot null.
		os.write(new ArrayList(), 4);
		ResCheckSpot rsp = decode(os.toByteArray(), new ResCheckSpot());
		assertEquals(-1, rsp.recommendSpotId);
		assertEquals(null, rsp.newSpot);
	}

	@Test
	public void displayPrintsLabelledFieldsNestedOneLevelDeeper() {
		ResCheckSpot rsp = new ResCheckSpot(3, "abc", new SpotSysSetting(), null, new ArrayList(), 7, null);
		StringBuilder sb = new StringBuilder();
		rsp.display(sb, 0);
		String text = sb.toString();
		assertTrue(text, text.contains("code: 3\n"));
		assertTrue(text, text.contains("sid: abc\n"));
		assertTrue(text, text.contains("recommend_spot_id: 7\n"));
		// A field of the nested settings struct prints one tab deeper than the top-level fields.
		assertTrue(text, text.contains("\n\tmax_local_spots: 10\n"));
		// A null nested struct prints as null and the next field starts on a fresh line.
		assertTrue(text, text.contains("\napp_setting: null\nin"));
	}
}
