/*
 * Feeds OnLineDataParse five minute rows with mixed string and number values and checks that three
 * rows are kept. For each kept row it checks the colour flag, the running average price, the
 * change and the percent, then the symmetric price bounds and the peak volume.
 */
package com.welnero.edu.cctvopenclass.entity;

import com.welnero.edu.cctvopenclass.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The minute data: colour by price change, running average price, the symmetric range and the largest volume. */
public class OnLineDataParseTest extends AppTestBase {

    @Test
    public void minutesGetColourAveragePriceAndRange() throws Exception {
        OnLineDataParse parse = new OnLineDataParse();
        parse.parseOnLineMinutes(new JSONObject("{\"data\":["
                + "{\"datetime\":\"09:30\",\"prevClosePrice\":\"10.00\",\"price\":\"10.00\",\"volumn\":\"100\",\"volumnPrice\":\"1000\"},"
                + "{\"datetime\":\"09:31\",\"prevClosePrice\":\"10.00\",\"price\":9.70,\"volumn\":300,\"volumnPrice\":2910},"
                + "{\"datetime\":\"09:32\",\"prevClosePrice\":\"10.00\",\"price\":\"10.50\",\"volumn\":\"200\",\"volumnPrice\":\"2100\"},"
                + "{\"datetime\":\"09:33\",\"prevClosePrice\":\"10.00\",\"price\":\"10.40\",\"volumn\":\"50\"},"
                + "{\"datetime\":\"09:34\",\"prevClosePrice\":\"10.00\",\"price\":\"10.60\",\"volumn\":\"50\",\"volumnPrice\":\"530\"}]}"));
        List<OnLineMinutes> rows = parse.getmDatas();
        assertEquals(3, rows.size());
        // The colour is "0" only for the row below the previous close; a price equal to it (10.00)
        // or above it (10.50) gives "1".
        assertEquals("1", rows.get(0).color);
        assertEquals("0", rows.get(1).color);
        assertEquals("1", rows.get(2).color);
        assertEquals(10f, rows.get(0).avePrice, 1e-4);
        // Average is cumulative amount over cumulative volume: (1000 + 2910) / (100 + 300) =
        // 9.775.
        assertEquals((1000 + 2910) / 400f, rows.get(1).avePrice, 1e-4);
        assertEquals((1000 + 2910 + 2100) / 600f, rows.get(2).avePrice, 1e-4);
        assertEquals(0.5f, rows.get(2).cha, 1e-4);
        assertEquals(0.05f, rows.get(2).per, 1e-4);
        // Bounds are symmetric about the previous close 10.00: the widest kept move is 10.50 −
        // 10.00 = 0.5 (9.70 is only 0.3 away), giving min 9.5, max 10.5 and −0.5 / 10 = −5%.
        assertEquals(0.5f, parse.getPermaxmin(), 1e-4);
        assertEquals(9.5f, parse.getMin(), 1e-4);
        assertEquals(10.5f, parse.getMax(), 1e-4);
        assertEquals(-0.05f, parse.getPercentMin(), 1e-4);
        assertEquals(300f, parse.getVolmax(), 0);
    }
}
