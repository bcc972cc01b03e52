/*
 * Shows the subjects of one grade as a two-column grid and puts each subject behind a per-subject
 * licence check. onCreate reads the "grade" extra, picks a fixed list of subject names with
 * matching drawable ids, and hands both to a SubjectAdapter, passing this activity as its click
 * listener. A tap on a tile lands in onItemSelected, which first requires the subject's folder in
 * internal or secondary storage. It then either opens ContentActivity at once, when a key for
 * "grade/subject" is already stored, or asks for a key and starts a VerifyTask thread. That thread
 * reads scriptUrl, and the result runnables it posts back cancel progressDialog.
 */
package com.torrolin.yenetaNet;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the adapter's click listener, so every subject tile tap calls onItemSelected with the
 * subject name and the grade.
 */
public class CoursePage extends AppCompatActivity implements SubjectAdapter.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept as a field because the Glide target callback sets its background later, after the image
     * has loaded, not while onCreate runs.
     */
    private LinearLayout rootLayout;

    /**
     * Resolves the subject folder, then picks one of three outcomes: a not-found dialog, a direct
     * launch of ContentActivity, or a key-entry dialog. Example: grade "7" with subject "Physics"
     * checks YenetaNet/G7_Physics, while grade "ICT" with subject "Beginner" checks
     * YenetaNet/ICT_Beginner, with no G prefix.
     */
    @Override
    public void onItemSelected(final String subject, final String grade) {
        File yeneta_file;
        File full_path;
        // Kindergarten, Innovation and ICT folders use the grade exactly as given, as in
        // KG-2_English. Numbered grades get a leading G, so grade "10" with Biology becomes
        // G10_Biology. Keep this naming in step with the same test in the secondary-storage branch
        // below.
        if(grade.equals("KG-1") ||grade.equals("KG-2") ||grade.equals("KG-3") ||grade.equals("Innovation") ||grade.equals("ICT")) {
            yeneta_file = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/" + grade + "_" + subject);
            Log.d("error_test", "next: " + grade+"_"+subject);
        }else {
            yeneta_file = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/G" + grade + "_" + subject);
            Log.d("error_test", "next: G" + grade+"_"+subject);
        }
        // SECONDARY_STORAGE is read from the process environment, where some devices put the
        // removable card mount. When it is unset, externalDir stays null and the else branch below
        // is used.
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        File externalDir = null;
        if(secondaryStorage != null){
            externalDir = new File(secondaryStorage);
        }
        if(externalDir != null){
            // Same folder naming rule as for internal storage, applied under the secondary mount
            // point.
            if(grade.equals("KG-1") ||grade.equals("KG-2") ||grade.equals("KG-3") ||grade.equals("Innovation") ||grade.equals("ICT")) {
                full_path = new File(externalDir + "/YenetaNet/" + grade + "_" + subject);
            }else {
                full_path = new File(externalDir + "/YenetaNet/G" + grade + "_" + subject);
            }
        }else{
            // With no secondary storage variable, this relative path, with no G prefix, is what
            // the second existence check tests.
            full_path = new File("error/YenetaNet/" + grade+"_"+subject);
        }
        AlertDialog alert;
        // The subject counts as present if either location exists. The not-found dialog is built
        // only when both checks fail, and its single OK button just dismisses it.
        if(!yeneta_file.exists() && !full_path.exists()) {
            alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Subject Not Found");
            alert.setMessage("Please copy your purchased subject on to YenetaNet folder in your phone internal storage or SD Card");
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // This is the same preference file that VerifyTask reads the phone and name from and
            // that VerifySuccessRunnable writes the accepted key into. The file name must match in
            // all three places.
            final SharedPreferences sharedPref = this.getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            // Any non-empty string stored under "grade/subject", for example "7/Physics", means a
            // key was verified before. The key dialog is skipped and content opens at once, and
            // the return also skips the alert.show() at the end.
            if (!sharedPref.getString(grade + "/" + subject, "").equals("")) {
                Intent intent = new Intent(CoursePage.this, ContentActivity.class);
                intent.putExtra("course", subject);
                intent.putExtra("grade", grade);
                // FLAG_ACTIVITY_NEW_TASK matches the launch that VerifySuccessRunnable makes, so
                // both paths open content the same way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            // The key is typed as four groups of four characters split by dashes. LengthFilter(19)
            // allows 16 characters plus 3 dashes, and AllCaps upper-cases letters as they are
            // entered.
            final EditText input = new EditText(this);
            input.setHint("xxxx-xxxx-xxxx-xxxx");
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19), new InputFilter.AllCaps()});
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Adds a dash when the text reaches 4, 9 or 14 characters. Example: typing the
                    // fourth character gives "ABCD", and setText turns it into "ABCD-". That fires
                    // this callback again with length 5, which falls through to the return, so the
                    // nested call does not recurse further.
                    if (charSequence.length() == 4) {
                        input.setText(input.getText() + "-");
                    } else if (charSequence.length() == 9) {
                        input.setText(input.getText() + "-");
                    } else if (charSequence.length() == 14) {
                        input.setText(input.getText() + "-");
                    } else {
                        return;
                    }
                    // Runs only after a dash was appended. It puts the cursor after the new dash,
                    // so the next character follows it rather than landing where setText left the
                    // cursor.
                    input.setSelection(input.getText().length());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Verify");
            builder.setMessage("Enter the License key provided along with your package");

            // The EditText is the dialog's only custom view, and the positive button reads it
            // directly through the captured final reference.
            builder.setView(input);
            // Set up the buttons
            builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog is stored in the field so the result runnables, which
                    // reach this activity through VerifyTask.page, can cancel it. The third
                    // argument makes it indeterminate.
                    progressDialog = ProgressDialog.show(CoursePage.this, "", "Verifying please wait ...", true);
                    // Passes the raw typed text and the "grade/subject" id, which
                    // VerifySuccessRunnable later splits on "/" and also uses as the preference
                    // key.
                    verifyLicense(input.getText().toString(), grade + "/" + subject);
                }
            });
            // A null listener means Cancel only closes the dialog, and nothing is stored.
            builder.setNegativeButton("Cancel", null);

            alert = builder.create();
        }

        alert.show();
    }

    /**
     * Endpoint that VerifyTask posts its JSON verification request to. It reads the value through
     * page.scriptUrl, so it must stay reachable from that class.
     */
    String scriptUrl = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
    /**
     * Assigned on the UI thread just before the verification thread starts, and cancelled by
     * whichever result runnable VerifyTask posts back.
     */
    ProgressDialog progressDialog;
    /**
     * Runs the blocking network call on a new plain thread so the UI thread stays free. Results
     * return only through runOnUiThread inside VerifyTask, and nothing here waits for, tracks or
     * stops that thread.
     */
    public void verifyLicense(final String key, final String p) {
        Thread thread = new Thread(new VerifyTask(this, key, p));
        thread.start();
    }

    /**
     * Expects a non-null "grade" extra, which every title test and the subject switch read.
     * ButterKnife.bind must run before toolbar is used, and setSupportActionBar must run before
     * getSupportActionBar.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_page);
        ButterKnife.bind(this);
        // Named sections show the grade itself as the title, such as "KG-1" or "ICT". Numbered
        // grades read like "Grade 9 Subjects".
        if(getIntent().getStringExtra("grade").equals("KG-1") || getIntent().getStringExtra("grade").equals("KG-2") ||getIntent().getStringExtra("grade").equals("KG-3") || getIntent().getStringExtra("grade").equals("Innovation") ||getIntent().getStringExtra("grade").equals("ICT")) {
            toolbar.setTitle(getIntent().getStringExtra("grade"));
            }else{
            toolbar.setTitle("Grade " + getIntent().getStringExtra("grade") + " Subjects");
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The menu is inflated onto the toolbar here and again in onCreateOptionsMenu. The click
        // listeners are set only on the items created there.
        toolbar.inflateMenu(R.menu.menu_main);

        RecyclerView myrv = (RecyclerView) findViewById(R.id.subjectList);
        rootLayout = (LinearLayout) findViewById(R.id.const4);
        // Both backgrounds load asynchronously through Glide into custom targets, so they appear
        // after loading with a cross-fade. onLoadCleared has nothing to release here.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.background);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(new CustomTarget<Drawable>() {

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(final Drawable resource, final Transition<? super Drawable> transition) {
                rootLayout.setBackground(resource);
            }
        });

        // The second image goes to the toolbar rather than the page root, and it is loaded the
        // same way.
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(this).load(R.drawable.background2);
        requestBuilder2.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder2.into(new CustomTarget<Drawable>() {

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(final Drawable resource, final Transition<? super Drawable> transition) {
                toolbar.setBackground(resource);
            }
        });

        // Two columns, so a grade with seven subjects gives four rows, the last holding one tile.
        final GridLayoutManager layoutManager = new GridLayoutManager(CoursePage.this, 2);
        myrv.setLayoutManager(layoutManager);

        // Stays null only in the default branch, which returns before setAdapter is reached.
        SubjectAdapter myAdapter = null;

        final String selected_grade = getIntent().getStringExtra("grade");
        // Both lists are built in matching order, one drawable per subject name. When adding or
        // removing a subject, change both lists at the same position.
        ArrayList<String> lists = new ArrayList<String>();
        ArrayList<Integer> images = new ArrayList<Integer>();
        // Case labels must match the grade extra exactly: "KG-1" to "KG-3", "Innovation", "ICT",
        // or the plain digits "1" to "12". The same strings decide the folder prefix in
        // onItemSelected.
        switch (selected_grade){
            case "KG-1": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");

                images.add(R.drawable.eng_k1);
                images.add(R.drawable.mat_k1);
                images.add(R.drawable.sci_k1);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "KG-2": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");

                images.add(R.drawable.eng_k2);
                images.add(R.drawable.mat_k2);
                images.add(R.drawable.sci_k2);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "KG-3": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");

                images.add(R.drawable.eng_k3);
                images.add(R.drawable.mat_k3);
                images.add(R.drawable.sci_k3);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Innovation and ICT use level names instead of subjects and reuse one image for all
            // three levels.
            case "Innovation": {
                lists.add("Beginner");
                lists.add("Intermediate");
                lists.add("Advanced");

                images.add(R.drawable.inn);
                images.add(R.drawable.inn);
                images.add(R.drawable.inn);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "ICT": {
                lists.add("Beginner");
                lists.add("Intermediate");
                lists.add("Advanced");

                images.add(R.drawable.com);
                images.add(R.drawable.com);
                images.add(R.drawable.com);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Grades 1 to 4 each show four tiles. The last tile, Worksheet, shares one drawable
            // across those grades.
            case "1": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");
                lists.add("Worksheet");

                images.add(R.drawable.eng_g1);
                images.add(R.drawable.mat_g1);
                images.add(R.drawable.sci_g1);
                images.add(R.drawable.wor);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "2": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");
                lists.add("Worksheet");

                images.add(R.drawable.eng_g2);
                images.add(R.drawable.mat_g2);
                images.add(R.drawable.sci_g2);
                images.add(R.drawable.wor);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "3": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");
                lists.add("Worksheet");

                images.add(R.drawable.eng_g3);
                images.add(R.drawable.mat_g3);
                images.add(R.drawable.sci_g3);
                images.add(R.drawable.wor);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "4": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Environmental Science");
                lists.add("Worksheet");

                images.add(R.drawable.eng_g4);
                images.add(R.drawable.mat_g4);
                images.add(R.drawable.sci_g4);
                images.add(R.drawable.wor);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Grades 5 and 6 replace Environmental Science with Integrated Science and add Social
            // Studies and a Reference tile, whose drawable is shared by every numbered grade from
            // 5 up.
            case "5": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Integrated Science");
                lists.add("Social Studies");
                lists.add("Reference");

                images.add(R.drawable.eng_g5);
                images.add(R.drawable.mat_g5);
                images.add(R.drawable.sci_g5);
                images.add(R.drawable.soc_g5);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "6": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Integrated Science");
                lists.add("Social Studies");
                lists.add("Reference");

                images.add(R.drawable.eng_g6);
                images.add(R.drawable.mat_g6);
                images.add(R.drawable.sci_g6);
                images.add(R.drawable.soc_g6);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Grades 7 and 8 split science into Biology, Chemistry and Physics, for seven tiles.
            case "7": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Biology");
                lists.add("Chemistry");
                lists.add("Physics");
                lists.add("Social Studies");
                lists.add("Reference");

                images.add(R.drawable.eng_g7);
                images.add(R.drawable.mat_g7);
                images.add(R.drawable.bio_g7);
                images.add(R.drawable.che_g7);
                images.add(R.drawable.phy_g7);
                images.add(R.drawable.soc_g7);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "8": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Biology");
                lists.add("Chemistry");
                lists.add("Physics");
                lists.add("Social Studies");
                lists.add("Reference");

                images.add(R.drawable.eng_g8);
                images.add(R.drawable.mat_g8);
                images.add(R.drawable.bio_g8);
                images.add(R.drawable.che_g8);
                images.add(R.drawable.phy_g8);
                images.add(R.drawable.soc_g8);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Grades 9 and 10 show Geography in place of Social Studies, still seven tiles.
            case "9": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Biology");
                lists.add("Chemistry");
                lists.add("Physics");
                lists.add("Geography");
                lists.add("Reference");

                images.add(R.drawable.eng_g9);
                images.add(R.drawable.mat_g9);
                images.add(R.drawable.bio_g9);
                images.add(R.drawable.che_g9);
                images.add(R.drawable.phy_g9);
                images.add(R.drawable.geo_g9);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "10": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Biology");
                lists.add("Chemistry");
                lists.add("Physics");
                lists.add("Geography");
                lists.add("Reference");

                images.add(R.drawable.eng_g10);
                images.add(R.drawable.mat_g10);
                images.add(R.drawable.bio_g10);
                images.add(R.drawable.che_g10);
                images.add(R.drawable.phy_g10);
                images.add(R.drawable.geo_g10);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // Grades 11 and 12 add Economics, Business and Technical Drawing, for ten tiles, or
            // five rows in the two-column grid.
            case "11": {
                lists.add("English");
                lists.add("Mathematics");
                lists.add("Biology");
                lists.add("Chemistry");
                lists.add("Physics");
                lists.add("Geography");
                lists.add("Economics");
                lists.add("Business");
                lists.add("Technical Drawing");
                lists.add("Reference");

                images.add(R.drawable.eng_g11);
                images.add(R.drawable.mat_g11);
                images.add(R.drawable.bio_g11);
                images.add(R.drawable.che_g11);
                images.add(R.drawable.phy_g11);
                images.add(R.drawable.geo_g11);
                images.add(R.drawable.eco_g11);
                images.add(R.drawable.bus_g11);
                images.add(R.drawable.td_g11);
                images.add(R.drawable.ref);

                myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            case "12": {
                    lists.add("English");
                    lists.add("Mathematics");
                    lists.add("Biology");
                    lists.add("Chemistry");
                    lists.add("Physics");
                    lists.add("Geography");
                    lists.add("Economics");
                    lists.add("Business");
                    lists.add("Technical Drawing");
                    lists.add("Reference");

                    images.add(R.drawable.eng_g12);
                    images.add(R.drawable.mat_g12);
                    images.add(R.drawable.bio_g12);
                    images.add(R.drawable.che_g12);
                    images.add(R.drawable.phy_g12);
                    images.add(R.drawable.geo_g12);
                    images.add(R.drawable.eco_g12);
                    images.add(R.drawable.bus_g12);
                    images.add(R.drawable.td_g12);
                    images.add(R.drawable.ref);

                    myAdapter = new SubjectAdapter(getApplicationContext(), R.layout.subject_list_single, lists, getIntent().getStringExtra("grade"), images, CoursePage.this);
                break;
            }
            // An unrecognised grade returns before any adapter is attached, so the page shows only
            // the toolbar and backgrounds.
            default:
                return;
        }
        myrv.setAdapter(myAdapter);

    }

    /**
     * Each item gets its own click listener, and returning true from a listener consumes the click
     * before onOptionsItemSelected. Returning true at the end lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Logout clears only the is_auth flag, and this handler leaves the stored subject keys in
        // place. finish takes this page off the back stack, so Back from the login screen does not
        // return here.
        menu.findItem(R.id.logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                final SharedPreferences sharedPref = getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("is_auth", false);
                editor.apply();
                Intent intent = new Intent(CoursePage.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        });
        menu.findItem(R.id.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission. The user still has to press call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+15555550100"));
                startActivity(callIntent);
                return true;
            }
        });
        menu.findItem(R.id.help2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(CoursePage.this, HelpActivity.class);
                startActivity(intent);
                return true;
            }
        });
        menu.findItem(R.id.help3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    try {
                        getApplication().getPackageManager().getPackageArchiveInfo("org.telegram.messenger", 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Tries the app's tg: link first. If no activity can handle it, startActivity
                    // throws ActivityNotFoundException and the catch below opens the web address
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + "examplechannel"));
                    startActivity(intent);
                } catch (Exception ignored) {
                    // Telegram app could not open the link; fall back to the web address
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/" + "examplechannel"));
                    startActivity(intent);
                }
                return true;
            }
        });
        // This item opens AboutActivity.
        menu.findItem(R.id.settings).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(CoursePage.this, AboutActivity.class);
                startActivity(intent);
                return true;
            }
        });
        return true;
    }

}
