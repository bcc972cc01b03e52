/*
 * Tests walk from the grade list to a course page and on to a subject's lessons or its licence
 * dialog. `open` starts CoursePage with a grade extra, and `subject` binds a single row holder for
 * any position so that its title and layout can be read or clicked. Lesson folders are created
 * under external storage and licence keys are stored in preferences under "grade/subject", for
 * example "7/Physics". These two pieces decide whether a click opens the lessons, reports the
 * subject as not found, or asks for a key. The licence test points the page's script URL at a
 * local AccountServer and checks the JSON the page posts.
 */
package com.torrolin.yenetaNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Sends the grade as a string extra; non-numeric grades such as "ICT" and "KG-1" go through
     * the same path.
     */
    private static CoursePage open(String grade) {
        Intent intent = new Intent().putExtra("grade", grade);
        return Robolectric.buildActivity(CoursePage.class, intent).setup().get();
    }

    private static SubjectAdapter.ItemViewHolder subject(CoursePage page, int position) {
        RecyclerView list = page.findViewById(R.id.subjectList);
        // Creates and binds a fresh holder of view type 0 instead of reading laid-out rows, so any
        // position can be reached whether or not it is on screen.
        SubjectAdapter.ItemViewHolder holder = (SubjectAdapter.ItemViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Searches depth-first and returns the first EditText it finds, or null when the tree has
     * none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check runs on each pass, so a view that is not a group ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void gradeTilesOpenTheirCoursePage() {
        Screens.signIn();
        GradeList grades = Robolectric.buildActivity(GradeList.class).setup().get();
        Screens.tap(grades.findViewById(R.id.const5), "Grade 7");
        // The "Grade 7" tile is expected to pass just the number, "7", as the grade.
        assertEquals("7", Screens.started(grades).getStringExtra("grade"));
        Screens.tap(grades.findViewById(R.id.const5), "ICT");
        Intent intent = Screens.started(grades);
        assertEquals(CoursePage.class.getName(), intent.getComponent().getClassName());
        // The "ICT" tile passes its label unchanged as the grade.
        assertEquals("ICT", intent.getStringExtra("grade"));
    }

    @Test
    public void coursePageListsTheSubjectsOfItsGrade() {
        CoursePage page = open("7");
        assertEquals("Grade 7 Subjects", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) page.findViewById(R.id.subjectList)).getAdapter().getItemCount(); i++) {
            titles.add(subject(page, i).title.getText().toString());
        }
        // The list order matters here: Physics is at position 4, which the stored-key test clicks.
        assertEquals(List.of("English", "Mathematics", "Biology", "Chemistry", "Physics", "Social Studies", "Reference"), titles);

        assertEquals("ICT", ((Toolbar) open("ICT").findViewById(R.id.toolbar)).getTitle());
        // An unknown grade leaves the list without any adapter.
        assertNull(((RecyclerView) open("13").findViewById(R.id.subjectList)).getAdapter());
    }

    @Test
    public void aSubjectWithoutItsFolderIsNotFound() {
        // No folder is created for grade 7 English in this test, so the click must show the
        // not-found dialog.
        subject(open("7"), 0).layout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Subject Not Found", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void aSubjectWithAStoredKeyOpensItsLessons() {
        // Both the folder "G7_Physics" and a stored key under "7/Physics" must exist for the click
        // to go straight to the lessons.
        new File(Environment.getExternalStorageDirectory(), "YenetaNet/G7_Physics").mkdirs();
        Screens.prefs().edit().putString("7/Physics", "ABCD-EFGH-IJKL-MNOP").commit();
        CoursePage page = open("7");
        subject(page, 4).layout.performClick();
        Intent intent = Screens.started(page);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("grade"));
        assertEquals("Physics", intent.getStringExtra("course"));
    }

    @Test
    public void theLicenceDialogFormatsTheKeyAndTheServerRefusesIt() throws Exception {
        AccountServer server = new AccountServer();
        try {
            // The folder exists but no key is stored under "KG-1/English", so the click opens the
            // licence dialog instead.
            new File(Environment.getExternalStorageDirectory(), "YenetaNet/KG-1_English").mkdirs();
            Screens.prefs().edit().putString("phone", "0911000000").putString("name", "Abebe").commit();
            CoursePage page = open("KG-1");
            // The URL is set after setup, so requests made from then on go to the local server.
            page.scriptUrl = server.start();
            subject(page, 0).layout.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText key = field(dialog.getWindow().getDecorView());
            // Each character is appended separately so that the formatting runs after every
            // keystroke. The 17 lowercase characters become upper case with a dash after every
            // four, and the seventeenth, 'x', is dropped because 16 characters plus 3 dashes fill
            // the field.
            for (char c : "abcd1234efgh5678x".toCharArray()) {
                key.append(String.valueOf(c));
            }
            assertEquals("ABCD-1234-EFGH-5678", key.getText().toString());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.awaitToast("Verification failed ! try again.");
            // The progress dialog must be closed after a failure, and no key may be stored for the
            // level.
            assertFalse(((ProgressDialog) page.progressDialog).isShowing());
            assertFalse(Screens.prefs().contains("KG-1/English"));
            JSONObject posted = server.received().get(0);
            assertEquals("verify", posted.getString("mode"));
            assertEquals("0911000000", posted.getString("phone"));
            assertEquals("Abebe", posted.getString("name"));
            assertEquals("ABCD-1234-EFGH-5678", posted.getString("key"));
            // The level is posted in the same "grade/subject" form used as the preferences key.
            assertEquals("KG-1/English", posted.getString("level"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
