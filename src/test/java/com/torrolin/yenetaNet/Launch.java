package com.torrolin.yenetaNet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the app under Robolectric, its host here, from its MAIN/LAUNCHER
 * activity, starts each activity that the app asks for in turn and prints each screen with its
 * title. Surefire's default includes do not pick it up; `mvn test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        while (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("screen: " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            do { // system screens, such as the permission request, have no component here
                next = shadowOf(activity).getNextStartedActivity();
            } while (next != null && next.getComponent() == null);
        }
    }
}
