/*
 * Grade picker screen. onCreate sets up the toolbar as the action bar and loads one drawable per
 * tile, plus backgrounds for the whole screen and the toolbar, each through a Glide CustomTarget.
 * Tapping a tile reaches next(), which opens CoursePage carrying the tile's tag as the "grade"
 * extra. onCreateOptionsMenu wires five toolbar items. They handle logout (clear the is_auth flag
 * and go to LoginActivity), dialing a help number, HelpActivity, a Telegram channel with a web
 * fallback, and AboutActivity.
 */
package com.torrolin.yenetaNet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GradeList extends AppCompatActivity {

    /**
     * Each tile field is assigned just before its Glide request, because the anonymous target
     * reads the field when the image is ready. With a memory-cache hit, Glide can call
     * onResourceReady before into() returns.
     */
    private ConstraintLayout kg1Layout;
    private ConstraintLayout kg2Layout;
    private ConstraintLayout kg3Layout;
    private ConstraintLayout grade1Layout;
    private ConstraintLayout grade2Layout;
    private ConstraintLayout grade3Layout;
    private ConstraintLayout grade4Layout;
    private ConstraintLayout grade5Layout;
    private ConstraintLayout grade6Layout;
    private ConstraintLayout grade7Layout;
    private ConstraintLayout grade8Layout;
    private ConstraintLayout grade9Layout;
    private ConstraintLayout grade10Layout;
    private ConstraintLayout grade11Layout;
    private ConstraintLayout grade12Layout;
    private ConstraintLayout innLayout;
    private ConstraintLayout comLayout;
    /**
     * Outer container that receives the screen-wide background image.
     */
    private LinearLayout mainLayout;

    /**
     * The public (View) signature is what an android:onClick attribute in a layout requires. The
     * clicked view's tag is sent as a string, so a tile tagged 7 delivers "7" under the "grade"
     * extra. A view with no tag makes getTag() return null and toString() throw.
     */
    public void next(View view){
        Intent changeC = new Intent(this , CoursePage.class);
        changeC.putExtra("grade",view.getTag().toString());
        startActivity(changeC);
    }

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_list);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Grades");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // After setSupportActionBar the toolbar is the action bar, so getSupportActionBar() on the
        // next line is non-null and onCreateOptionsMenu fills this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.menu_main);

        mainLayout = (LinearLayout) findViewById(R.id.const5);
        // Same CustomTarget pattern as the tiles. The screen background and the toolbar below use
        // two different drawables, background and background2.
        Glide.with(this).load(R.drawable.background).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mainLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        // The toolbar is not an ImageView either, so its drawable is applied with setBackground
        // once loaded.
        Glide.with(this).load(R.drawable.background2).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                toolbar.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        // Each of the seventeen tiles repeats the same three steps. It finds the layout by id,
        // loads the drawable of the same name with a cross-fade, and sets the result as that
        // layout's background.
        kg1Layout = (ConstraintLayout) findViewById(R.id.kg1);
        Glide.with(this).load(R.drawable.kg1).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                kg1Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        kg2Layout = (ConstraintLayout) findViewById(R.id.kg2);
        Glide.with(this).load(R.drawable.kg2).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                kg2Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        kg3Layout = (ConstraintLayout) findViewById(R.id.kg3);
        Glide.with(this).load(R.drawable.kg3).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                kg3Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        grade1Layout = (ConstraintLayout) findViewById(R.id.g1);
        Glide.with(this).load(R.drawable.g1).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade1Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        grade2Layout = (ConstraintLayout) findViewById(R.id.g2);
        Glide.with(this).load(R.drawable.g2).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade2Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade3Layout = (ConstraintLayout) findViewById(R.id.g3);
        Glide.with(this).load(R.drawable.g3).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade3Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade4Layout = (ConstraintLayout) findViewById(R.id.g4);
        Glide.with(this).load(R.drawable.g4).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade4Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade5Layout = (ConstraintLayout) findViewById(R.id.g5);
        Glide.with(this).load(R.drawable.g5).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade5Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade6Layout = (ConstraintLayout) findViewById(R.id.g6);
        Glide.with(this).load(R.drawable.g6).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade6Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade7Layout = (ConstraintLayout) findViewById(R.id.g7);
        Glide.with(this).load(R.drawable.g7).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade7Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade8Layout = (ConstraintLayout) findViewById(R.id.g8);
        Glide.with(this).load(R.drawable.g8).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade8Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade9Layout = (ConstraintLayout) findViewById(R.id.g9);
        Glide.with(this).load(R.drawable.g9).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade9Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade10Layout = (ConstraintLayout) findViewById(R.id.g10);
        Glide.with(this).load(R.drawable.g10).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade10Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade11Layout = (ConstraintLayout) findViewById(R.id.g11);
        Glide.with(this).load(R.drawable.g11).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade11Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        grade12Layout = (ConstraintLayout) findViewById(R.id.g12);
        Glide.with(this).load(R.drawable.g12).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                grade12Layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });



        // The two tiles after grade 12 follow the same pattern with their own ids and drawables.
        innLayout = (ConstraintLayout) findViewById(R.id.inn);
        Glide.with(this).load(R.drawable.inn).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                innLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        comLayout = (ConstraintLayout) findViewById(R.id.com);
        Glide.with(this).load(R.drawable.com).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                comLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Listeners are attached per item rather than through onOptionsItemSelected. findItem returns
     * null for an id missing from menu_main, and that null would then throw here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Writes is_auth = false into the private preferences file. apply() updates the
                // in-memory copy at once and saves to disk in the background. LoginActivity is
                // started and this screen finished, so Back does not return to the grade list.
                SharedPreferences sharedPreferences = getSharedPreferences("com.torrolin.yeneta.storage", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("is_auth", false);
                editor.apply();
                Intent change = new Intent(GradeList.this, LoginActivity.class);
                startActivity(change);
                finish();
                return true;
            }
        });

        menu.findItem(R.id.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:+12025550100"));
                startActivity(phoneIntent);
                return true;
            }
        });

        menu.findItem(R.id.help2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent helpIntent = new Intent(GradeList.this, HelpActivity.class);
                startActivity(helpIntent);
                return true;
            }
        });

        menu.findItem(R.id.help3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    getApplication().getPackageManager().getPackageArchiveInfo("org.telegram.messenger", 0);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // open the channel in Telegram, or fall back to the web link
                try {
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("tg://resolve?domain=examplechannel"));
                    startActivity(telegramIntent);
                    return true;
                }
                catch (Exception e){
                }

                Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.telegram.me/examplechannel"));
                startActivity(webIntent);
                return true;
            }
        });


        // The item with id settings opens AboutActivity.
        menu.findItem(R.id.settings).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent aboutIntent = new Intent(GradeList.this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;
            }
        });

        // Returning true lets the inflated menu be shown.
        return true;
    }
}
