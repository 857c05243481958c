/*
 * Checks that SdkInitializer.init reads the app id and key from the manifest and the channel from
 * settings. It also checks that AppState's current activity follows each activity as Robolectric's
 * setup runs it through its lifecycle.
 */
package com.miui.zeus.landingpage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void initReadsManifestAndSettingsAndFollowsTheResumedActivity() {
        SdkInitializer.init(RuntimeEnvironment.getApplication());

        assertEquals("ffgame001", AppState.getInstance().getAppId());
        assertEquals("k3Jd9sLq0VbX2nR7tY5wZ8cF1gH4mP6e", AppState.getInstance().getAppKey());
        assertEquals("firefly", SdkInitializer.getChannel());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // setup resumes each activity, so the later one replaces the first as the current
        // activity.
        assertSame(first, AppState.getInstance().getCurrentActivity());
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, AppState.getInstance().getCurrentActivity());
    }
}
