/*
 * Displays a PDF whose URI arrives in the launching intent's "url" extra. The toolbar title
 * follows the current page, and that page survives recreation through the saved instance state.
 * The viewer's callbacks feed this class: page changes update currentPage and the title, and load
 * completion walks the document outline. It also paints the same Glide backgrounds and offers the
 * same toolbar menu as the home screen.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class PdfActivity extends AppCompatActivity
            implements OnPageChangeListener, OnLoadCompleteListener {
    PDFView pdfView;
    String documentTitle;
    /**
     * Zero-based page index, written by onPageChanged and by restored state, and read both as the
     * viewer's starting page and when state is saved.
     */
    Integer currentPage = 0;
    LinearLayout contentLayout;
    /**
     * page is zero-based, so it is shown plus one; for example, page 0 of 12 sets the title to
     * documentTitle followed by "1 / 12".
     */
    @Override
    public void onPageChanged(int page, int pageCount)
    {
        currentPage = page;
        setTitle(String.format("%s %s / %s", documentTitle, page + 1, pageCount));
    }

    /**
     * Walks the outline depth-first, adding one dash of indent per level: top entries get "-",
     * their children "--". It descends only into entries for which bookmark.hasChildren() returns true.
     */
    public void collectOutline(List<PdfDocument.Bookmark> outline, String indent)
    {
        // An empty list returns immediately, which also ends the recursion at leaf levels.
        for (PdfDocument.Bookmark bookmark : outline)
        {
            if (bookmark.hasChildren())
                collectOutline(bookmark.getChildren(), indent + "-");
        }
    }

    /**
     * nbPages is not used; the walk starts with a single dash for top-level entries.
     */
    @Override
    public void loadComplete(int nbPages)
    {
        pdfView.getDocumentMeta();
        collectOutline(pdfView.getTableOfContents(), "-");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        final Toolbar toolbar= findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.menu_main);

        // The launching intent must carry a "url" extra; with no extras at all, or no such key,
        // this line throws.
        Uri url=Uri.parse(getIntent().getExtras().get("url").toString());

        pdfView= (PDFView)findViewById(R.id.pdfView);

        PDFView.Configurator pdfConfig = pdfView.fromUri(url);
        // currentPage is restored from savedInstanceState, so a recreated screen reopens its page.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
        // Only the Configurator options set before load() take effect, so the restored page has to
        // be passed here first.
        pdfConfig.defaultPage(currentPage);
        pdfConfig.enableSwipe(true);
        // Pages scroll vertically; swiping stays enabled for that direction.
        pdfConfig.swipeHorizontal(false);
        // These register this activity for onPageChanged and loadComplete.
        pdfConfig.onPageChange(this);
        pdfConfig.enableAnnotationRendering(true);
        pdfConfig.onLoad(this);
        pdfConfig.scrollHandle(new DefaultScrollHandle(this));
        pdfConfig.load();

        contentLayout=(LinearLayout)findViewById(R.id.const7);
        Glide.with(this)
                .load(R.drawable.background)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        contentLayout.setBackground(drawable);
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

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last page reported by onPageChanged, so onCreate can reopen at that page after
        // recreation.
        outState.putInt("currentPage", currentPage);
    }

    /**
     * The menu works the same way as the home screen's, except that the launching activity is
     * PdfActivity.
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
                // Clearing is_auth makes the next MainActivity start send the user back to
                // LoginActivity.
                editor.putBoolean("is_auth", false);
                editor.apply();
                Intent intent = new Intent(PdfActivity.this,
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
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the number filled in, without placing the call.
                intent.setData(Uri.parse("tel:" + "+15555550100"));
                startActivity(intent);

                return true;
            }
        });

        MenuItem help2 = menu.findItem(R.id.help2);
        help2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PdfActivity.this,
                        HelpActivity.class);
                startActivity(intent);

                return true;
            }
        });

        MenuItem help3 = menu.findItem(R.id.help3);
        help3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // If startActivity throws for the app link, the catch replaces it with the web
                // URL, which is then opened after the try.
                Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=samplechannel"));
                try {
                    try {
                        Context context = getApplication();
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
                // The click counts as handled whether the app link or the web link was opened.
                return true;
            }
        });

        MenuItem about = menu.findItem(R.id.settings);
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PdfActivity.this,
                        AboutActivity.class);
                startActivity(intent);

                return true;
            }
        });

        return true;
    }
}
