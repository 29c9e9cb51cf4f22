/*
 * Checks GSNInstallReferrer's string helpers under Robolectric. No Play Store is registered there,
 * so reading the referrer fails and the test sets referrerURL itself.
 */
package com.zaltatia.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GSNInstallReferrerTest {

    @Test
    public void getKeyReferrerParamSkipsBrokenPairsAndGivesEmptyWithoutReferrer() {
        // Without the Play Store the client answers FEATURE_NOT_SUPPORTED and no referrer is read.
        GSNInstallReferrer referrer = new GSNInstallReferrer(RuntimeEnvironment.getApplication());
        assertFalse(referrer.isGetReffererSuccess());
        assertEquals("", referrer.getKeyReferrerParam("utm_medium"));

        // The pair "k=" has an empty value, so k is expected to give "", and the absent utm_term
        // also gives "".
        referrer.referrerURL = "k=&utm_source=a&utm_medium=b";
        assertEquals("", referrer.getKeyReferrerParam("k"));
        assertEquals("b", referrer.getKeyReferrerParam("utm_medium"));
        assertEquals("", referrer.getKeyReferrerParam("utm_term"));
    }

    @Test
    public void getStringInSplitGivesEmptyOutOfRange() {
        GSNInstallReferrer referrer = new GSNInstallReferrer(RuntimeEnvironment.getApplication());
        assertEquals("b", referrer.getStringInSplit("a_b_c", "_", 1));
        // Index 3 is past the three parts of a_b_c (indexes 0 to 2), so "" is expected rather than
        // an exception.
        assertEquals("", referrer.getStringInSplit("a_b_c", "_", 3));
    }
}
