/*
 * Shows the app's home screen: it applies the saved language, sends users who are not logged in to
 * LoginActivity, and otherwise sets up a slide pager that advances on a timer, a button that opens
 * GradeList after a short animation, and a toolbar menu. It also creates a YenetaNet folder on
 * external storage. On Android M and later the folder is made only after the write-storage
 * permission is granted, either straight away in onCreate or later in onRequestPermissionsResult.
 * Language and login state are kept in the private "com.torrolin.yeneta.storage" preferences,
 * which the logout menu item also writes.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.io.File;
import java.util.Locale;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code sent with every storage permission request and checked again in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private int permissionRequestCode = 1;
    private ConstraintLayout backgroundLayout;
    private ViewPager viewPager;
    private SpringDotsIndicator dotsIndicator;
    /**
     * Created in onCreate and shared by the slide timer and onDestroy, which clears every message
     * queued on it.
     */
    private Handler handler;
    /**
     * Shows a toast with the page index on each scroll callback and each page selection; state
     * changes are ignored.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Toast.makeText(MainActivity.this, "Page scrolled "+position, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageSelected(int position) {
            Toast.makeText(MainActivity.this, "Page selected "+position, Toast.LENGTH_SHORT).show();
        }


    };

    /**
     * Reads the stored language code, falling back to "En" when nothing has been saved yet, and
     * applies it through applyLanguage.
     */
    public void loadSavedLanguage(){
        SharedPreferences preferences = getSharedPreferences("com.torrolin.yeneta.storage", Context.MODE_PRIVATE);
        String lang = preferences.getString("lang", "En");
        applyLanguage(lang);
    }

    /**
     * Builds a Locale from the code, makes it the process default and pushes it into the base
     * context's resources. It then saves the code again, so the value read back is written back
     * unchanged on every start.
     */
    private void applyLanguage(String lang){
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only resources loaded after this call use the new locale, which is why onCreate calls
        // this before setContentView.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("com.torrolin.yeneta.storage",
                Context.MODE_PRIVATE).edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    /**
     * Opens GradeList at once, with no animation or delay.
     */
    public void next(View view){
        startActivity(new Intent(this, GradeList.class));

    }

    /**
     * Returns true only when the permission is already held. When it is not, the request starts as
     * a side effect and false is returned at once; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean hasStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return false;
        } else {
            return true;
        }
    }

    private void requestStoragePermission() {

        // True when the user has denied the permission before, so an explanation dialog is shown
        // first and the system prompt appears only after "ok".
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Storage Access Permission");
            builder.setMessage("Harmonize Needs to Access your storage to read your music files. please Allow the permission so that Harmonize can work properly.");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Cancel closes the dialog without requesting, so the folder is not created on
                    // this run.
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } else {

            // No explanation is needed, so the system prompt is shown directly.
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView so the layout is inflated with the chosen locale.
        loadSavedLanguage();
        setContentView(R.layout.activity_main);
        final Toolbar toolbar= findViewById(R.id.maintoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.inflateMenu(R.menu.menu_main);
        backgroundLayout=(ConstraintLayout)findViewById(R.id.const6);
        // Glide loads both backgrounds asynchronously, so the layout and toolbar keep their
        // default backgrounds until each image is ready.
        Glide.with(this)
                .load(R.drawable.background)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        backgroundLayout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        Glide.with(this)
                .load(R.drawable.background2)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        toolbar.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        // Before Android M, storage permission is granted at install time, so the folders are
        // created without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            File sdCard = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/");
            if(!sdCard.exists()) {
                sdCard.mkdirs();
            }
            // When the SECONDARY_STORAGE environment variable is set, a second YenetaNet folder is
            // made under that path as well; when it is unset, only the primary one exists.
            String ext_storage = System.getenv("SECONDARY_STORAGE");
            File sdCard2 = null;
            if(ext_storage != null)
                sdCard2 = new File(ext_storage);
            if(sdCard2 != null) {
                sdCard = new File(sdCard2 + "/YenetaNet/");
                if(!sdCard.exists())
                    sdCard.mkdirs();
            }
        }  else {
            // On M and later this either creates the folders now or triggers the permission
            // request, in which case onRequestPermissionsResult creates them after a grant.
            if(hasStoragePermission()) {
                File sdCard = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/");
                if(!sdCard.exists()) {
                    sdCard.mkdirs();
                }
                String ext_storage = System.getenv("SECONDARY_STORAGE");

                File sdCard2 = null;
                if(ext_storage != null)
                    sdCard2 = new File(ext_storage);

                if(sdCard2 != null) {
                    sdCard = new File(sdCard2 + "/YenetaNet/");
                    if(!sdCard.exists())
                        sdCard.mkdirs();
                }
            }
        }

        SharedPreferences sharedPreferences = getSharedPreferences("com.torrolin.yeneta.storage",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key counts as not logged in, so a fresh install always goes to LoginActivity
        // first.
        boolean isAuthenticated = sharedPreferences.getBoolean("is_auth", false);
        if (!isAuthenticated){
            startActivity(new Intent(MainActivity.this,
                    LoginActivity.class));
            // finish() does not stop onCreate, so the pager, timer and button below are still set
            // up; that keeps handler non-null for onDestroy.
            finish();
        }


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        dotsIndicator = (SpringDotsIndicator) findViewById(R.id.dots_indicator);
        // Binds the dots to the pager, so the dots follow every page change, including those made
        // by the timer.
        dotsIndicator.setViewPager(viewPager);

        // cycle through the slides every 3 seconds, 15 times
        handler = new Handler();
        // Each run selects page ticks % 3 and then counts up. The first run comes after 3 s and
        // selects page 0; the run with ticks 14 selects page 2 and raises ticks to 15, so no
        // further run is posted. That makes 15 runs in total, at 3 s to 45 s.
        final Runnable timerCallback = new Runnable() {
            private long ticks = 0;

            @Override
            public void run() {
                viewPager.setCurrentItem((int) (ticks % 3));
                ticks++;
                Log.d("TimerExample", "Going for... " + ticks);

                if (ticks < 15) {
                    handler.postDelayed(this, 3000);
                }
            }
        };
        handler.postDelayed(timerCallback, 3000);

        final CircularProgressButton circularButton
                = (CircularProgressButton)findViewById(R.id.btn_id);
        circularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner plays for 3 seconds, then reverts and opens GradeList. Each tap
                // posts its own delayed runnable on a new Handler, which onDestroy does not clear.
                circularButton.startAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circularButton.revertAnimation();
                        Intent intent = new Intent(MainActivity.this, GradeList.class);
                        startActivity(intent);
                    }
                }, 3000);
            }
        });

}

    @Override
    protected void onDestroy() {
        // Stops the slide timer, which would otherwise keep driving this screen's pager.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every menu item consumes its own click by returning true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem logout = menu.findItem(R.id.logout);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SharedPreferences sharedPreferences = getSharedPreferences("com.torrolin.yeneta.storage",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Clearing is_auth makes the next MainActivity start redirect to LoginActivity;
                // finish() removes this screen from the back stack.
                editor.putBoolean("is_auth", false);
                editor.apply();
                Intent intent = new Intent(MainActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        });

        MenuItem help = menu.findItem(R.id.help);
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "+15555550100"));
                startActivity(intent);
                return true;
            }
        });

        MenuItem help2 = menu.findItem(R.id.help2);
        help2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this,
                        HelpActivity.class);
                startActivity(intent);

                return true;
            }
        });

        MenuItem help3 = menu.findItem(R.id.help3);
        help3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The app link is tried first. If startActivity throws, for example because no app
                // handles that link, the catch below swaps in the web URL, which is then opened
                // after the try.
                Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=samplechannel"));
                try {
                    try {
                        Context context = getApplication();
                        // Any exception from this lookup is only printed, so it never reaches the
                        // web-link fallback.
                        PackageInfo info = context.getPackageManager().getPackageArchiveInfo("org.telegram.messenger", 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    startActivity(telegram);
                    return true;
                } catch (Exception e) {
                    // Telegram app not available: fall back to the web link
                    telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/samplechannel"));
                }
                startActivity(telegram);
                return true;
            }
        });

        MenuItem about = menu.findItem(R.id.settings);
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this,
                        AboutActivity.class);
                startActivity(intent);

                return true;
            }
        });

        // Returning true is what makes the inflated menu appear.
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {

            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean permissionRead = grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED;

            if (permissionRead) {

                Toast.makeText(this, "Permission Granted :) ", Toast.LENGTH_SHORT).show();
                // Creates the same primary and secondary YenetaNet folders as onCreate, now that
                // writing is allowed.
                File sdCard = new File(Environment.getExternalStorageDirectory() + "/YenetaNet/");
                if (!sdCard.exists()) {
                    sdCard.mkdirs();
                }

                String ext_storage = System.getenv("SECONDARY_STORAGE");
                File sdCard2 = null;
                if (ext_storage != null)
                    sdCard2 = new File(ext_storage);

                if (sdCard2 != null) {
                    sdCard = new File(sdCard2 + "/YenetaNet/");
                    if (!sdCard.exists())
                        sdCard.mkdirs();
                }
            } else {
                Toast.makeText(this, "Permission Denied :(", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
