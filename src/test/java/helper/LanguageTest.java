/*
 * Checks SettingsManager(0).getText under Robolectric locales set through setQualifiers, then
 * under the saved "language" pref and a setLanguage call; a missing key gives an empty string.
 */
package helper;

import static org.junit.Assert.assertEquals;

import app.store.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void getTextTakesRequestedThenSavedThenLocaleWithCountryThenLocaleThenEn() {
        // en-US has no "en_us" entry: the bare locale "en"
        assertEquals("OK", new SettingsManager(0).getText("ok"));
        assertEquals("", new SettingsManager(0).getText("no_such_key"));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("確定", new SettingsManager(0).getText("ok"));
        RuntimeEnvironment.setQualifiers("es-rMX");
        assertEquals("Aceptar", new SettingsManager(0).getText("ok"));
        // The French locale yields the English text, reached through the last fallback.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        assertEquals("Please allow access to your photos in Settings to save images.",
                new SettingsManager(0).getText("hint_enable_album_permissions"));

        // The saved "vi" wins over the fr-FR locale still in force; setLanguage then wins over
        // both on the same manager.
        PrefsStore.getPrefs().edit().putString("language", "vi").commit();
        SettingsManager manager = new SettingsManager(0);
        assertEquals("Đồng ý", manager.getText("ok"));
        manager.setLanguage("th");
        assertEquals("ตกลง", manager.getText("ok"));
    }
}
