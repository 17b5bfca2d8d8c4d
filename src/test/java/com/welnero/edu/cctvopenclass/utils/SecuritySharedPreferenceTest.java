/*
 * Checks that SecuritySharedPreference reads back what it stores while keeping keys and values out
 * of the XML file in plain text. It writes a string, a boolean and an int, reads them back
 * individually and through getAll, then searches the raw file for each key and value as text. A
 * second instance opened under a different ANDROID_ID must not read the value back. The test ends
 * by checking that a removed key is gone and its default is returned.
 */
package com.welnero.edu.cctvopenclass.utils;

import android.content.Context;
import android.provider.Settings;

import com.welnero.edu.cctvopenclass.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The encrypted preferences behind ShareUtils: values read back, the stored file holds none of them in plain. */
public class SecuritySharedPreferenceTest extends AppTestBase {

    @Test
    public void valuesReadBackButTheFileHoldsNoPlainText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The name "secret" decides the backing file, shared_prefs/secret.xml, which is read
        // directly below.
        SecuritySharedPreference prefs = new SecuritySharedPreference(context, "secret", Context.MODE_PRIVATE);
        assertTrue(prefs.edit().putString("mobile", "13912345678").putBoolean("firstin", true)
                .putInt("count", 4242424).commit());
        assertEquals("13912345678", prefs.getString("mobile", ""));
        assertTrue(prefs.getBoolean("firstin", false));
        assertEquals(4242424, prefs.getInt("count", 0));
        // getAll must also return the decrypted value, not the stored form.
        assertEquals("13912345678", prefs.getAll().get("mobile"));

        File file = new File(context.getApplicationInfo().dataDir, "shared_prefs/secret.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The key names, and the values in their text form, must all be missing from the raw XML.
        for (String plain : new String[]{"mobile", "13912345678", "firstin", "true", "count", "4242424"}) {
            assertFalse(plain, xml.contains(plain));
        }

        // Under another device id, the same file must give the default "" for mobile, so what is
        // stored can be read back only with the original ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertEquals("", new SecuritySharedPreference(context, "secret", Context.MODE_PRIVATE).getString("mobile", ""));

        assertTrue(prefs.edit().remove("mobile").commit());
        assertFalse(prefs.contains("mobile"));
        // After removal, the caller's default is returned rather than an empty or stored value.
        assertEquals("none", prefs.getString("mobile", "none"));
    }
}
