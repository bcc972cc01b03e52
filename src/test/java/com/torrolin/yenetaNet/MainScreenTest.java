/*
 * Tests cover MainActivity and the screens reached from its menus: language preference, the
 * storage permission and the lesson folder, the timed slide pager, and the loading button. They
 * also cover logging out from each screen's toolbar, the help, about and channel items, and image
 * loading in the help and about screens. Time-based behaviour is driven by advancing the
 * Robolectric main looper, and asynchronous loading is waited for with `Screens.await`. Each
 * toolbar menu is invoked through `menu`, which also asserts that the item was handled.
 */
package com.torrolin.yenetaNet;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Signs in before building each main screen, so every test starts signed in.
     */
    private static MainActivity main() {
        Screens.signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs pending main-looper work before using the menu. The action must return true, which
     * fails the test if the item is not found or not handled.
     */
    private static void menu(Activity activity, int toolbar, int item) {
        ShadowLooper.idleMainLooper();
        assertTrue(((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0));
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theSavedLanguageIsAppliedAndStoredBack() {
        MainActivity main = main();
        // With no saved language, "En" is stored and English is applied.
        assertEquals("En", Screens.prefs().getString("lang", null));
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());

        Screens.prefs().edit().putString("lang", "Am").commit();
        main = main();
        // A saved "Am" must change the resource locale to "am" and stay stored.
        assertEquals("am", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Am", Screens.prefs().getString("lang", null));
    }

    @Test
    public void lessonFoldersFollowTheStoragePermission() {
        File folder = new File(Environment.getExternalStorageDirectory(), "YenetaNet");
        MainActivity main = main();
        // Without the permission, the screen asks for it at start and does not create the lesson
        // folder yet.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(folder.exists());
        // Request code 1 is used for both replies; a denial shows a toast and creates nothing.
        main.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied :(", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
        main.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted :) ", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.isDirectory());

        // Deletes the folder and grants the permission up front, so a new main screen must create
        // the folder without asking.
        folder.delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main();
        assertTrue(folder.isDirectory());
    }

    @Test
    public void afterADenialTheRationaleAsksAgainOnOk() {
        // When the rationale should be shown, a dialog comes first instead of a direct request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        MainActivity main = main();
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so that the request made by the OK button has happened before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theSlidesMoveEveryThreeSecondsFifteenTimes() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Three pages and three dots are expected.
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = main.findViewById(R.id.dots_indicator);
        assertEquals(3, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        // After 6 seconds the pager is expected on page 1, with its page-selected toast shown.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ShadowToast.showedToast("Page selected 1"));
        // Counts moves 3 to 15, which is 13 steps of 3 seconds. With the extra second that makes
        // 46 seconds in all, after which page 2 is expected.
        for (int move = 3; move <= 15; move++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // After a manual jump to page 0, ten more seconds leave the pager there, so the timed
        // moves have ended by this point.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theCircularButtonLoadsThenOpensTheGrades() {
        MainActivity main = main();
        Button button = main.findViewById(R.id.btn_id);
        button.performClick();
        // While loading, the button is blank and disabled, and no screen starts yet.
        assertEquals("", button.getText().toString());
        assertFalse(button.isEnabled());
        assertNull(Screens.started(main));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds later the grade list opens and the button is restored to "Continue" and
        // enabled.
        assertEquals(GradeList.class.getName(), screen(Screens.started(main)));
        assertEquals("Continue", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void logoutFromEveryMenuSignsOut() throws Exception {
        // PdfActivity needs a real PDF file, so a one-page document is written to the cache.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Activity[] screens = {
            main(),
            Robolectric.buildActivity(GradeList.class).setup().get(),
            Robolectric.buildActivity(CoursePage.class, new Intent().putExtra("grade", "7")).setup().get(),
            Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("grade", "7").putExtra("course", "Physics")).setup().get(),
            Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("url", pdf.getPath())).setup().get(),
        };
        // Each toolbar id matches the screen at the same index.
        int[] toolbars = {R.id.maintoolbar, R.id.toolBar, R.id.toolbar, R.id.toolBar, R.id.toolBar};
        for (int i = 0; i < screens.length; i++) {
            // Signs in again before each screen, because each logout clears the signed-in flag.
            Screens.signIn();
            menu(screens[i], toolbars[i], R.id.logout);
            // The default is true, so the check also fails if the key has been removed rather than
            // set to false.
            assertFalse(Screens.prefs().getBoolean("is_auth", true));
            assertEquals(LoginActivity.class.getName(), screen(Screens.started(screens[i])));
            // Logging out opens the login screen and finishes the screen it was done from.
            assertTrue(screens[i].isFinishing());
        }
    }

    @Test
    public void theHelpItemsOpenDialerHelpTelegramAndAbout() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = main();
        menu(main, R.id.maintoolbar, R.id.help);
        Intent dial = Screens.started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15555550100", dial.getDataString());
        menu(main, R.id.maintoolbar, R.id.help2);
        assertEquals(HelpActivity.class.getName(), screen(Screens.started(main)));
        menu(main, R.id.maintoolbar, R.id.settings);
        // The settings item opens the about screen.
        assertEquals(AboutActivity.class.getName(), screen(Screens.started(main)));
        menu(main, R.id.maintoolbar, R.id.help3);
        // The first channel request uses the app's own URI scheme.
        assertEquals("tg://resolve?domain=samplechannel", Screens.started(main).getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/samplechannel"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Registers a handler only for the web link and turns on activity checking, so the app URI
        // can no longer be resolved and the item must fall back to the web link.
        shadowOf(app).checkActivities(true);
        menu(main, R.id.maintoolbar, R.id.help3);
        assertEquals(web.getDataString(), Screens.started(main).getDataString());
    }

    @Test
    public void helpLoadsItsBackgroundAndEightImages() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int[] images = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8};
        // Waits for the background and then for each of the 8 images to be set, because they load
        // asynchronously.
        Screens.await(() -> help.findViewById(R.id.consthelp).getBackground() != null);
        for (int id : images) {
            Screens.await(() -> ((ImageView) help.findViewById(id)).getDrawable() != null);
        }
    }

    @Test
    public void aboutLoadsItsBackground() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Waits for the background to be set, because it loads asynchronously.
        Screens.await(() -> about.findViewById(R.id.const2).getBackground() != null);
    }
}
