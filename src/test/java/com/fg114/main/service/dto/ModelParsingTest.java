/*
 * Checks how the DTO factories turn inline JSONObject input into beans for the screens.
 * PageIndexDTO and MealComboListDTO keep empty, non-null lists for missing or null keys, and
 * PageIndexDTO gives null when a list element is not an object. UserInfo2DTO works out Weibo
 * expiry from a stored millisecond timestamp, and JsonUtils.fromJson fills ApnsData only from
 * one-letter keys. No server or screen is involved.
 */
package com.fg114.main.service.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fg114.main.service.ndto.ApnsData;
import com.fg114.main.util.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsing rules the screens rest on: lists start empty, base fields and paging come from
 * initBase, a bad element fails the page, and pushes are read in both of their forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

	@Test
	public void pageIndexReadsItsListsAndKeepsEmptyListsForAbsentKeys() throws Exception {
		PageIndexDTO full = PageIndexDTO.toBean(new JSONObject(
				"{\"mainMenuList\":[{\"tag\":0},{\"tag\":6}],\"specialRecommendList\":[{\"resId\":\"R1\",\"resName\":\"小馆\"}],"
						+ "\"mainMenuNeedUpdateTag\":false,\"mainMenuTimestamp\":42}"));
		assertEquals(2, full.getMainMenuList().size());
		assertEquals(6, full.getMainMenuList().get(1).getTag());
		assertEquals("小馆", full.getSpecialRecommendList().get(0).getResName());
		assertFalse(full.isMainMenuNeedUpdateTag());
		assertEquals(42, full.getMainMenuTimestamp());

		// A mainMenuList given as null and the other lists left absent both come out empty, and a
		// missing mainMenuNeedUpdateTag reads as true.
		PageIndexDTO empty = PageIndexDTO.toBean(new JSONObject("{\"mainMenuList\":null}"));
		assertNotNull(empty.getMainMenuList());
		assertTrue(empty.getMainMenuList().isEmpty());
		assertTrue(empty.getSpecialRecommendList().isEmpty());
		assertTrue("absent update tag asks for a refresh", empty.isMainMenuNeedUpdateTag());

		assertNull("an element that is no object fails the page",
				PageIndexDTO.toBean(new JSONObject("{\"mainMenuList\":[1]}")));
	}

	@Test
	public void listDtoTakesBaseFieldsAndPagingThroughInitBase() throws Exception {
		// lastTag false and nextStartIndex 20 come through pgInfo. A null typeList becomes an
		// empty list, and the single empty object in list still counts as one element.
		MealComboListDTO dto = MealComboListDTO.toBean_2(new JSONObject(
				"{\"needUpdateTag\":false,\"timestamp\":7,\"pgInfo\":{\"lastTag\":false,\"nextStartIndex\":20},"
						+ "\"list\":[{}],\"typeList\":null}"));
		assertFalse(dto.isNeedUpdateTag());
		assertEquals(7, dto.getTimestamp());
		assertFalse(dto.getPgInfo().isLastTag());
		assertEquals(20, dto.getPgInfo().getNextStartIndex());
		assertEquals(1, dto.getList().size());
		assertTrue(dto.getTypeList().isEmpty());

		// An empty object still yields a pgInfo marked last and an empty list, so callers need no
		// null checks.
		MealComboListDTO bare = MealComboListDTO.toBean_2(new JSONObject("{}"));
		assertTrue("no paging info means the last page", bare.getPgInfo().isLastTag());
		assertTrue(bare.getList().isEmpty());
	}

	@Test
	public void aWeiboBindingExpiresByTheTimeSinceItsStoredTimestamp() throws Exception {
		long now = System.currentTimeMillis();
		String json = "{\"sinaBindTag\":true,\"sinaBindRemainSecs\":3600,\"sinaBindRemainSecsTimestamp\":";
		// 3600 seconds were left at the stored time: one minute later 3540 remain, so it is not
		// expired, while two hours later 7200 seconds have passed, so it is.
		assertFalse(UserInfo2DTO.toBean(new JSONObject(json + (now - 60 * 1000) + "}")).isWeiboExpired());
		assertTrue("an hour left two hours ago", UserInfo2DTO.toBean(new JSONObject(json + (now - 2 * 3600 * 1000) + "}")).isWeiboExpired());
	}

	@Test
	public void pushTextIsReadInTheShortFormAndLeavesTheLongFormToTheFallback() {
		// The one-letter keys fill the fields of the same names. The long-form keys fill none of
		// a, m or u, and text that is not JSON gives null rather than an exception.
		ApnsData shortForm = JsonUtils.fromJson("{\"t\":1,\"m\":\"您的订单已确认\",\"u\":\"9\",\"a\":\"xms://order\"}", ApnsData.class);
		assertEquals(1, shortForm.t);
		assertEquals("您的订单已确认", shortForm.m);
		assertEquals("xms://order", shortForm.a);

		ApnsData longForm = JsonUtils.fromJson("{\"Message\":\"hi\",\"Url\":\"x\",\"Type\":\"2\"}", ApnsData.class);
		assertNull(longForm.a);
		assertNull(longForm.m);
		assertNull(longForm.u);

		assertNull(JsonUtils.fromJson("not json", ApnsData.class));
	}
}
