/*
 * Round-trips spot entries through AdDao on the Robolectric application's database, covering the
 * version list, deletion and a repeated id.
 */
package com.tencent.spotmobwin.db;

import static org.junit.Assert.assertEquals;

import com.tencent.spotmobwin.data.AdEntity;
import com.tencent.spotmobwin.data.AdIdVersion;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDaoTest {
	/**
	 * Every field is derived from the id, e.g. id 7 gives version code 107 and images v7.png and
	 * h7.png, so loaded values can be checked exactly.
	 */
	private static AdEntity ad(int id, String link) {
		AdEntity ad = new AdEntity();
		ad.setId(id);
		ad.setAdLink(link);
		ad.setSmsContent("TD" + id);
		ad.setVersionCode(100 + id);
		ad.setClickEffective(2);
		ad.setPlaySecond(5);
		ad.setImgVertical("v" + id + ".png");
		ad.setImgHorizontal("h" + id + ".png");
		return ad;
	}

	@Test
	public void savesLoadsListsVersionsAndDeletesSpots() {
		AdDao dao = new AdDao(RuntimeEnvironment.getApplication());
		dao.saveAd(ad(7, "http://a/7"));
		dao.saveAd(ad(3, "http://a/3"));

		AdEntity seven = dao.loadAd(7);
		assertEquals(7, seven.getId());
		assertEquals("http://a/7", seven.getAdLink());
		assertEquals("TD7", seven.getSmsContent());
		assertEquals(107, seven.getVersionCode());
		assertEquals(2, seven.getClickEffective());
		assertEquals(5, seven.getPlaySecond());
		assertEquals("v7.png", seven.getImgVertical());
		assertEquals("h7.png", seven.getImgHorizontal());

		List versions = dao.loadAdVersions();
		assertEquals(2, versions.size());
		// Id 3 comes first although it was saved second; versions come back with Integer ids and
		// Long version codes.
		assertEquals(Integer.valueOf(3), ((AdIdVersion) versions.get(0)).getId());
		assertEquals(Long.valueOf(103), ((AdIdVersion) versions.get(0)).getVersionCode());
		assertEquals(Integer.valueOf(7), ((AdIdVersion) versions.get(1)).getId());

		dao.deleteAd(3);
		assertEquals(1, dao.loadAdVersions().size());
		// A deleted id loads as an entity with id 0, not as null.
		assertEquals(0, dao.loadAd(3).getId());
	}

	@Test
	public void savingAStoredIdAgainKeepsTheStoredSpot() {
		AdDao dao = new AdDao(RuntimeEnvironment.getApplication());
		dao.saveAd(ad(7, "http://a/old"));
		dao.saveAd(ad(7, "http://a/new"));
		// The second save with the same id neither replaces the first nor adds a row.
		assertEquals("http://a/old", dao.loadAd(7).getAdLink());
		assertEquals(1, dao.queryAds(0).size());
	}
}
