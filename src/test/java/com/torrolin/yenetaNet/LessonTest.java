/*
 * Tests cover lesson listing, decryption and playback in ContentActivity, plus the full-screen
 * video and PDF viewers. `lesson` writes files encrypted the same way the app expects them. The
 * password is a per-grade prefix followed by a two-letter subject code: "EN" for English, "MA" for
 * Mathematics, "WO" for Worksheet. `open` starts ContentActivity for a grade and course, and `row`
 * returns the clickable text view of one list row. Decryption runs while a spinner shows, so tests
 * wait for the spinner to hide before checking the cached "dec.mp4" or the activity that was
 * started.
 */
package com.torrolin.yenetaNet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Lesson files are made here as the app's lesson format has them: AES/ECB/PKCS7Padding, key MD5(password). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private static final String FIRST_GRADE = "P44krpE1HRjDVfSq";
    private static final String TENTH_GRADE = "cQvJ0nqYU3Svllet";
    /**
     * The tests only compare these bytes, byte for byte, after a round trip; they are never parsed
     * as video.
     */
    private static final byte[] VIDEO = "not really an mp4, but bytes all the same".getBytes();

    /**
     * Writes to YenetaNet/<folder>/<name> under external storage and creates the parent folders
     * first. The AES key is the 16-byte MD5 of the UTF-8 password, which gives AES-128. The file
     * holds only the ciphertext, with no header.
     */
    private static File lesson(String folder, String name, String password, byte[] plain) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "YenetaNet/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8")), "AES"));
        Files.write(file.toPath(), cipher.doFinal(plain));
        return file;
    }

    private static ContentActivity open(String grade, String course) {
        Intent intent = new Intent().putExtra("grade", grade).putExtra("course", course);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /**
     * Builds a new row view through the adapter each time and returns its textView4 child, which
     * the tests both read and click.
     */
    private static View row(ContentActivity content, int position) {
        ListView list = content.findViewById(R.id.video_list);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.textView4);
    }

    @Test
    public void theListShowsLessonFilesSortedAndTheTitleNamesGradeAndCourse() throws Exception {
        // The names are chosen out of order, and a .txt file is mixed in, to check filtering and
        // sorting.
        for (String name : new String[] {"b.eenc", "0notes.txt", "c.pdf", "a.eenc"}) {
            lesson("G1_English", name, FIRST_GRADE + "EN", VIDEO);
        }
        ContentActivity content = open("1", "English");
        ListAdapter adapter = ((ListView) content.findViewById(R.id.video_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) row(content, i)).getText().toString());
        }
        // Only the three lesson files are listed, sorted by name and shown without extensions; the
        // .txt file does not appear.
        assertEquals(Arrays.asList("a", "b", "c"), names);
        // Numeric grades get a "Grade " prefix in the title.
        assertEquals("Grade 1 English", ((Toolbar) content.findViewById(R.id.toolBar)).getTitle());
        assertEquals(View.VISIBLE, content.findViewById(R.id.vvconstraint).getVisibility());

        ListView list = content.findViewById(R.id.video_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ProgressBar spinner = content.findViewById(R.id.progressBar2);
        Screens.await(() -> spinner.getVisibility() == View.GONE);
        content.findViewById(R.id.imageView5).performClick();
        // The play button hands the decrypted cache path to the next screen as its "url" extra.
        assertEquals(new File(content.getCacheDir(), "dec.mp4").getPath(), Screens.started(content).getStringExtra("url"));

        ContentActivity named = open("ICT", "Beginner");
        // A non-numeric grade is used as it stands, without the "Grade " prefix.
        assertEquals("ICT Beginner", ((Toolbar) named.findViewById(R.id.toolBar)).getTitle());
        // Worksheet and Reference courses hide the video area, the mini player and the play
        // button.
        for (String course : new String[] {"Worksheet", "Reference"}) {
            ContentActivity noVideo = open("5", course);
            assertEquals(View.GONE, noVideo.findViewById(R.id.vvconstraint).getVisibility());
            assertEquals(View.GONE, noVideo.findViewById(R.id.minivideo).getVisibility());
            assertEquals(View.GONE, noVideo.findViewById(R.id.imageView5).getVisibility());
        }
    }

    @Test
    public void tappingARowDecryptsAndPlaysItThenThePlayButtonGoesFullScreen() throws Exception {
        lesson("G1_English", "lesson.eenc", FIRST_GRADE + "EN", VIDEO);
        ContentActivity content = open("1", "English");
        content.findViewById(R.id.imageView5).performClick();
        // Pressing play before any row has been chosen only shows a toast.
        assertEquals("Please Select a Video First", ShadowToast.getTextOfLatestToast());

        row(content, 0).performClick();
        ProgressBar spinner = content.findViewById(R.id.progressBar2);
        // The spinner is visible straight after the click and is hidden only once decryption ends,
        // so the test waits for that.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Screens.await(() -> spinner.getVisibility() == View.GONE);
        File decrypted = new File(content.getCacheDir(), "dec.mp4");
        assertArrayEquals(VIDEO, Files.readAllBytes(decrypted.toPath()));
        ShadowVideoView video = shadowOf((VideoView) content.findViewById(R.id.minivideo));
        assertEquals(decrypted.getPath(), video.getVideoURIString());
        // The mini player is expected to be loaded with the decrypted file and already started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        content.findViewById(R.id.imageView5).performClick();
        Intent full = Screens.started(content);
        assertEquals(DetailActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(decrypted.getPath(), full.getStringExtra("url"));
    }

    @Test
    public void aLessonRemovedAfterListingEndsItsSpinnerWithoutOpening() throws Exception {
        // Each case gives the grade, the folder name and the course: a KG grade, a numbered grade,
        // and a worksheet course.
        String[][] cases = {{"KG-1", "KG-1_Mathematics", "Mathematics"}, {"5", "G5_Mathematics", "Mathematics"}, {"5", "G5_Worksheet", "Worksheet"}};
        for (String[] lesson : cases) {
            // The password does not matter because the file is deleted before it could be read.
            File file = lesson(lesson[1], "gone.eenc", "unused", VIDEO);
            ContentActivity content = open(lesson[0], lesson[2]);
            // The file is deleted after the activity has listed it, so the row still exists but
            // its file is gone.
            assertTrue(file.delete());
            row(content, 0).performClick();
            ProgressBar spinner = content.findViewById(R.id.progressBar2);
            Screens.await(() -> spinner.getVisibility() == View.GONE);
            // The spinner must still end, and no screen may be started.
            assertNull(Screens.started(content));
        }
    }

    @Test
    public void fullScreenPlaysItsUrlAndPausesWhenPaused() {
        Intent intent = new Intent().putExtra("url", "/data/dec.mp4");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        ShadowVideoView video = shadowOf(controller.get().videoView);
        assertEquals("/data/dec.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Pausing the activity must pause playback.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void aPdfRowIsDecryptedAndOpenedWithItsPagesCounted() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            // Creates three blank pages so that the page count in the title can be checked.
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        lesson("G1_Worksheet", "sheet.pdf", FIRST_GRADE + "WO", pdf.toByteArray());
        ContentActivity content = open("1", "Worksheet");
        row(content, 0).performClick();
        // A PDF row starts the viewer directly, with no wait on the spinner.
        Intent intent = Screens.started(content);
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());

        PdfActivity viewer = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The first page shows as " 1 / 3". onPageChanged(1, 3) shows " 2 / 3", so the page index
        // counts from zero and is shown plus one.
        assertTrue(viewer.getTitle().toString().endsWith(" 1 / 3"));
        viewer.onPageChanged(1, 3);
        assertTrue(viewer.getTitle().toString().endsWith(" 2 / 3"));
    }

    @Test
    public void theDecryptorTakesItsKeyFromGradeAndSubjectInThePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File first = lesson("G1_English", "one.eenc", FIRST_GRADE + "EN", VIDEO);
        // The third argument is "grade/course". From it the decryptor must derive the same key
        // `lesson` used: FIRST_GRADE + "EN" for "1/English".
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(VideoDecryptor.decryptVideo(first.getPath(), context, "1/English")).toPath()));
        File tenth = lesson("G10_Mathematics", "ten.eenc", TENTH_GRADE + "MA", VIDEO);
        // Grade 10 must use its own prefix, with "MA" for Mathematics.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(VideoDecryptor.decryptVideo(tenth.getPath(), context, "10/Mathematics")).toPath()));

        // This file is encrypted with the grade 1 key but decrypted as grade 2, so the output must
        // differ from the input. The other accepted outcome is an IOException.
        File wrong = lesson("G2_English", "two.eenc", FIRST_GRADE + "EN", VIDEO);
        try {
            String out = VideoDecryptor.decryptVideo(wrong.getPath(), context, "2/English");
            assertFalse(Arrays.equals(VIDEO, Files.readAllBytes(new File(out).toPath())));
        } catch (IOException refused) {
            // a wrong key may also end in bad padding
        }
    }
}
