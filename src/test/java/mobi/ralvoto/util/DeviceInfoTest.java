/*
 * Checks DeviceInfo. The client id is 32 lowercase hex characters and is returned unchanged after
 * ClientIdStore's static cache is cleared by reflection, so it must be kept outside memory.
 * hmacMd5 takes the message first and the key second and returns lowercase hex.
 */
package mobi.ralvoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void clientIdIsStoredAndGivenAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String id = DeviceInfo.getClientId(context);
        assertTrue(id, id.matches("[0-9a-f]{32}"));

        // forget the cached id: the next call reads it back from the file
        Field cached = ClientIdStore.class.getDeclaredField("cachedClientId");
        cached.setAccessible(true);
        // Null target because the field is static.
        cached.set(null, null);
        assertEquals(id, DeviceInfo.getClientId(context));
    }

    @Test
    public void hmacMd5GivesHex() {
        // RFC 2104's second test vector
        assertEquals("750c783e6ab0b503eaa86e310a5db738",
                DeviceInfo.hmacMd5("what do ya want for nothing?", "Jefe"));
    }
}
