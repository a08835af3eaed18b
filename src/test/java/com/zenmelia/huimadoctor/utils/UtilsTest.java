package com.zenmelia.huimadoctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void spDefaultsRoundTripAndClear() {
        assertEquals("", SPUtil.getString("absent"));
        assertTrue(SPUtil.getBoolean("absent"));
        SPUtil.saveObjectToShare("k", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), SPUtil.getObjectFromShare("k"));
        SPUtil.saveObjectToShare("k", null);
        assertNull(SPUtil.getObjectFromShare("k"));
        SPUtil.saveObjectToShare("k", "");
        assertNull(SPUtil.getObjectFromShare("k"));
    }

    @Test
    public void dateFormatsAndDayCounts() {
        assertEquals(DateUtil.getLastTodaySlash(), DateUtil.getLastToday().replace("年", "-").replace("月", "-").replace("日", ""));
        assertEquals(DateUtil.getLastSevenSlash(), DateUtil.getLastSevenDay().replace("年", "-").replace("月", "-").replace("日", ""));
        assertEquals(1, DateUtil.countShortDays(DateUtil.getLastTodaySlash(), DateUtil.getLastSevenSlash()));
        assertEquals(5, DateUtil.countShortDays("2026-03-31", "2026-03-01"));
        assertEquals(0, DateUtil.getIntMonthFromStr("yyyy年MM月dd日", "2026年01月05日"));
        assertEquals("2026年01月05日", DateUtil.getNYRFromYMD(2026, 0, 5));
        assertEquals("2026-01-05", DateUtil.getDateFormatDay("2026-01-05 08:30:00"));
        assertEquals("08:30", DateUtil.getDateFormatHurs("2026-01-05 08:30:00"));
    }

    @Test
    public void parseIntGivesZeroOnBadInput() {
        assertEquals(0, StrParseUtil.parseInt(null));
        assertEquals(0, StrParseUtil.parseInt("abc"));
        assertEquals(12, StrParseUtil.parseInt(" 12"));
    }

    @Test
    public void codesAreReplacedFromTheSavedMapping() {
        // As HomeActivity saves the reply and BaseWebViewActivity reads it back.
        ArrayList reply = new Gson().fromJson("[{\"code\":\"M0000000000010\",\"name\":\"空腹血糖\"}]", ArrayList.class);
        SPUtil.saveObjectToShare("rq_get_code_mapping", reply);
        ArrayList codes = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");
        assertEquals("请测空腹血糖", StringUtil.repalceString("请测M0000000000010", codes));
    }
}
