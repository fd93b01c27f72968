package org.ralvoto.note7.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void parsesOnlyTextOfThePattern() {
        Date date = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "2015-03-07 09:05:00");
        assertEquals("07.03.2015 09:05", DateUtil.formatDate("dd.MM.yyyy HH:mm", date));
        // Text not in the pattern gives null rather than throwing.
        assertNull(DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "yesterday"));
    }

    @Test
    public void displayTimeIsTheTimeSinceThen() {
        // Formatting drops the milliseconds, so the gap is 5 minutes plus under a second, and it
        // still reads 5 minutes.
        String then = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 5 * 60000));
        assertEquals("5 minutes ago", DateUtil.getDisplayTime(then, RuntimeEnvironment.getApplication()));
    }
}
