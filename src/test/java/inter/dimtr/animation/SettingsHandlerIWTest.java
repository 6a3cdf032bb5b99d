/*
 * Checks that valuesOnCreate, with nothing stored in the preferences, sets each static setting of
 * SettingsHandlerIW to its default. The fields are first set to values that differ from every
 * default, so a field left untouched fails.
 */
package inter.dimtr.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHandlerIWTest {

    /**
     * Snapshots every non-final static of both classes when the test instance is built, which
     * JUnit does per test; tearDown writes the saved values back.
     */
    private final Waves statics = new Waves(SettingsHandlerIW.class, Interdimensional.class);

    /**
     * Needed only to declare the checked exception that the field initializer of statics can
     * throw.
     */
    public SettingsHandlerIWTest() throws IllegalAccessException { }

    @After
    public void tearDown() throws IllegalAccessException {
        statics.restore();
    }

    @Test
    public void missingPreferencesTurnIntoTheirDefaults() {
        SettingsHandlerIW.linewidth = SettingsHandlerIW.alpha = SettingsHandlerIW.musicdetail = 3;
        SettingsHandlerIW.colorScheme = SettingsHandlerIW.musiccolor = 3;
        SettingsHandlerIW.pulseAdjuster = SettingsHandlerIW.loopDelay = 3;
        SettingsHandlerIW.fillBool = false;
        SettingsHandlerIW.radioLink = "";

        new SettingsHandlerIW((prefs, key) -> { }, RuntimeEnvironment.getApplication(), false)
                .valuesOnCreate();

        assertEquals(10, SettingsHandlerIW.linewidth);
        assertEquals(100, SettingsHandlerIW.alpha);
        assertEquals(4, SettingsHandlerIW.musicdetail);
        assertEquals(8, SettingsHandlerIW.colorScheme);
        assertEquals(1, SettingsHandlerIW.pulseAdjuster, 0);
        assertEquals(5, SettingsHandlerIW.loopDelay, 0);
        assertEquals(1, SettingsHandlerIW.musiccolor);
        assertTrue(SettingsHandlerIW.fillBool);
        assertEquals("http://203.0.113.10:8193/stream", SettingsHandlerIW.radioLink);
    }
}
