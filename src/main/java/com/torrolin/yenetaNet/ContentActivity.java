/*
 * Lists the lesson files for one grade and course, given in the grade and course intent extras,
 * and opens a selected video in DetailActivity. onCreate() titles the toolbar and loads two
 * background images with Glide. It then picks the folder under YenetaNet on external storage and
 * keeps only the file names that contain .eenc or .pdf, sorted by name. VideoListAdapter gets the
 * files and calls back through onPathSelected() to store the chosen path, which playVideo()
 * forwards as the url extra. The options menu covers logout, a dial screen, a help screen, a
 * Telegram channel and the about screen.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ContentActivity extends AppCompatActivity implements VideoListAdapter.PathListener {
    private ListView lv;
    private MediaController mediaController;
    private ProgressBar progressBar;
    private LinearLayout ll;
    private VideoView videoView;
    /**
     * Stays empty until onPathSelected() runs, and playVideo() treats the empty string as no
     * selection.
     */
    private String path = "";
    /**
     * Set by ContentActivity_ViewBinding when ButterKnife.bind() runs, which is why it is not
     * private.
     */
    Toolbar tb;

    @Override
    public void onPathSelected(String path) {
        // Called by VideoListAdapter; the last selection wins.
        this.path = path;
    }

    public void playVideo() {
        // Example: tapping the play image before any list item shows the toast and opens nothing.
        if (this.path.equals("")) {
            Toast.makeText(this, "Please Select a Video First", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent playIntent = new Intent(this, DetailActivity.class);
        // DetailActivity reads this extra and parses it as a Uri.
        playIntent.putExtra("url", this.path);
        startActivity(playIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Must come before any use of tb, which stays null until this binding runs.
        ButterKnife.bind(this);
        // KG grades, Innovation and ICT are used as they are, so KG-1 with English gives 'KG-1
        // English'; any other grade gets a prefix, so 5 with Math gives 'Grade 5 Math'.
        if (getIntent().getStringExtra("grade").equals("KG-1") || getIntent().getStringExtra("grade").equals("KG-2") || getIntent().getStringExtra("grade").equals("KG-3") || getIntent().getStringExtra("grade").equals("Innovation") || getIntent().getStringExtra("grade").equals("ICT")) {
            this.tb.setTitle(getIntent().getStringExtra("grade") + " " + getIntent().getStringExtra("course"));
        } else {
            this.tb.setTitle("Grade " + getIntent().getStringExtra("grade") + " " + getIntent().getStringExtra("course"));
        }
        this.tb.setTitleTextColor(getResources().getColor(R.color.white));
        // With the toolbar acting as the action bar, onCreateOptionsMenu() fills its menu.
        setSupportActionBar(this.tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.tb.inflateMenu(R.menu.menu_main);
        this.lv = (ListView) findViewById(R.id.video_list);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        this.ll = (LinearLayout) findViewById(R.id.const3);
        // Glide loads both drawables asynchronously, and the list layout and the toolbar receive
        // them in onResourceReady().
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.background);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                ContentActivity.this.ll.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(this).load(R.drawable.background2);
        requestBuilder2.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder2.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                ContentActivity.this.tb.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        Log.d("error_message", "next: " + getIntent().getStringExtra("course") + " " + getIntent().getStringExtra("grade"));
        String grade = getIntent().getStringExtra("grade");
        String course = getIntent().getStringExtra("course");
        // Use the folder on primary external storage if it exists, else the one under SECONDARY_STORAGE.
        File fileLoad = null;
        // The same grade list as in the title picks the folder name: these grades use
        // grade_course, while others get a G prefix, as in YenetaNet/G5_Math.
        if (grade.equals("KG-1") || grade.equals("KG-2") || grade.equals("KG-3") || grade.equals("Innovation") || grade.equals("ICT")) {
            File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/" + grade + "_" + course + "/");
            if (tempFile.exists()) {
                fileLoad = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/" + grade + "_" + course);
            } else {
                String sec = System.getenv("SECONDARY_STORAGE");
                if (sec != null) {
                    fileLoad = new File(sec);
                }
                fileLoad = new File(fileLoad + "/YenetaNet/" + grade + "_" + course);
            }
        } else {
            File tempFile2 = new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/G" + grade + "_" + course + "/");
            if (tempFile2.exists()) {
                fileLoad = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/G" + grade + "_" + course);
            } else {
                String sec2 = System.getenv("SECONDARY_STORAGE");
                if (sec2 != null) {
                    fileLoad = new File(sec2);
                }
                fileLoad = new File(fileLoad + "/YenetaNet/G" + grade + "_" + course);
            }
        }
        // listFiles() returns null when the folder is missing or is not a directory, and the file
        // list then stays empty.
        final File[] list = fileLoad.listFiles();
        // String.compareTo compares character by character, so '10.eenc' sorts before '2.eenc'.
        if (list != null && list.length > 1) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });
        }
        ArrayList<File> files = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // contains() matches the extension text anywhere in the name, not only at its end.
                if (list[i].getName().contains(".eenc") || list[i].getName().contains(".pdf")) {
                    files.add(list[i]);
                }
            }
        }
        this.videoView = (VideoView) findViewById(R.id.minivideo);
        ImageView imageView = (ImageView) findViewById(R.id.imageView5);
        ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.vvconstraint);
        // Reference and Worksheet have no video area.
        if (course.equals("Reference") || course.equals("Worksheet")) {
            this.videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            cl.setVisibility(View.GONE);
        } else {
            this.videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            cl.setVisibility(View.VISIBLE);
        }
        // The path passed here is still empty; later selections arrive through onPathSelected().
        VideoListAdapter adapter = new VideoListAdapter(this, R.layout.video_list_single, files, this.videoView, course, grade, getBaseContext(), this.path, this, this.progressBar);
        this.lv.setAdapter(adapter);
        this.lv.setClickable(false);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap beside the title selects the lesson as a tap on the title does.
                view.findViewById(R.id.textView4).performClick();
            }
        });
        this.mediaController = new MediaController(this);
        // The controller's playback bar is anchored to the small video view on this screen.
        this.mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(this.mediaController);
        this.videoView.start();
        // The image acts as the play button for the selected lesson.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentActivity.this.playVideo();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A listener is attached to each item here, and returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clearing is_auth and closing this screen send the user back to login; apply()
                // writes the preference in the background.
                SharedPreferences.Editor editor = ContentActivity.this.getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE).edit();
                editor.putBoolean("is_auth", false);
                editor.apply();
                Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
                ContentActivity.this.startActivity(intent);
                // finish() removes this screen, so Back from the login screen does not return
                // here.
                ContentActivity.this.finish();
                return true;
            }
        });
        menu.findItem(R.id.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+15555550100"));
                ContentActivity.this.startActivity(intent);
                return true;
            }
        });
        menu.findItem(R.id.help2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ContentActivity.this, HelpActivity.class);
                ContentActivity.this.startActivity(intent);
                return true;
            }
        });
        menu.findItem(R.id.help3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    ContentActivity.this.getApplication().getPackageManager().getPackageArchiveInfo("org.telegram.messenger", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Try the Telegram app first, fall back to the web link.
                try {
                    // startActivity throws when no app handles the tg scheme, and the catch then
                    // falls through to the web link below.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=examplechannel"));
                    ContentActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/examplechannel"));
                ContentActivity.this.startActivity(intent2);
                // Returning true marks the click as handled on either path.
                return true;
            }
        });
        menu.findItem(R.id.settings).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ContentActivity.this, AboutActivity.class);
                ContentActivity.this.startActivity(intent);
                return true;
            }
        });
        return true;
    }
}
