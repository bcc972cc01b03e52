/*
 * Robolectric tests for app start: the splash screen animates its title and image, uses the
 * bundled font, then starts MainActivity after five seconds of main-looper time and finishes,
 * while MainActivity with no saved sign-in starts LoginActivity and finishes. Screens.started
 * skips intents with neither component nor data, so only app screens are compared.
 */
package com.torrolin.yenetaNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashAnimatesThenHandsOverToMainAfterFiveSeconds() {
        // Only create() has run, so both animations must already be set during onCreate.
        ActivityController<FlashscreenActivity> controller = Robolectric.buildActivity(FlashscreenActivity.class).create();
        FlashscreenActivity splash = controller.get();
        TextView title = splash.findViewById(R.id.textView3);
        assertNotNull(title.getAnimation());
        assertNotNull(splash.findViewById(R.id.imageView).getAnimation());
        controller.start().resume().visible();
        assertEquals("fonts/sprinkles.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());

        // After three seconds nothing has started, and two more reach the handover, so a delay
        // shorter than three seconds or longer than five fails one of the two checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Screens.started(splash));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), Screens.started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainWithNobodySignedInOpensLoginAndFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Screens.started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
