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

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.h.c_2;
import com.github.barteksc.pdfviewer.h.d_2;

import java.util.List;

/**
 * Shows the PDF whose URI arrives in the "url" extra and keeps a page counter in the title.
 */
public class PdfActivity extends AppCompatActivity
            implements d_2, c_2 {
    PDFView pdfView;
    String documentTitle;
    Integer currentPage = 0;
    LinearLayout contentLayout;
    /**
     * page is zero-based, so the third page of ten shows as "title 3 / 10". The raw zero-based
     * value is what goes into currentPage.
     */
    @Override
    public void a(int page, int pageCount)
    {
        currentPage = page;
        setTitle(String.format("%s %s / %s", documentTitle, page + 1, pageCount));
    }

    /**
     * Walks the outline depth-first, adding one dash of indent per level: top entries get "-",
     * their children "--". It descends only into entries for which bookmark.b() returns true.
     */
    public void collectOutline(List<com.shockwave.pdfium.a_2.a_3> outline, String indent)
    {
        for (com.shockwave.pdfium.a_2.a_3 bookmark : outline)
        {
            if (bookmark.b())
                collectOutline(bookmark.a(), indent + "-");
        }
    }

    /**
     * Starts the outline walk with a single dash, so the first level is "-".
     */
    @Override
    public void b(int nbPages)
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
        k().d(true);
        toolbar.a(R.menu.menu_main);

        // The launching intent must carry a "url" extra. With no extras or no such key, this line
        // throws before the view is set up. Any value is accepted through toString and then parsed
        // as a URI.
        Uri url=Uri.parse(getIntent().getExtras().get("url").toString());

        pdfView= (PDFView)findViewById(R.id.pdfView);

        PDFView.Configurator pdfConfig = pdfView.fromUri(url);
        // currentPage is 0 on every create, because it is not restored from savedInstanceState.
        pdfConfig.a(currentPage);
        pdfConfig.b(true);
        pdfConfig.c(false);
        pdfConfig.a((d_2)this);
        pdfConfig.a(true);
        pdfConfig.a((c_2)this);
        pdfConfig.a(new com.github.barteksc.pdfviewer.j.a_2(this));
        pdfConfig.a();

        contentLayout=(LinearLayout)findViewById(R.id.const7);
        d.a.a.c_2.a(this)
                .a(R.drawable.background)
                .a(com.bumptech.glide.load.p.e.c_2.c())
                .a(new d.a.a.r.j.c_2<Drawable>() {
                    @Override
                    public void a(Drawable drawable, d.a.a.r.k.d_2<? super Drawable> transition) {
                        contentLayout.setBackground(drawable);
                    }

                    @Override
                    public void c(Drawable placeholder) {

                    }
                });
        d.a.a.c_2.a(this)
                .a(R.drawable.background2)
                .a(com.bumptech.glide.load.p.e.c_2.c())
                .a(new d.a.a.r.j.c_2<Drawable>() {
                    @Override
                    public void a(Drawable drawable, d.a.a.r.k.d_2<? super Drawable> transition) {
                        toolbar.setBackground(drawable);
                    }

                    @Override
                    public void c(Drawable placeholder) {

                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem logout = menu.findItem(R.id.logout);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Uses the same preferences file and key as MainActivity, so the next MainActivity
                // start goes to LoginActivity. finish() removes the viewer from the back stack.
                SharedPreferences sharedPreferences = getSharedPreferences("com.torrolin.yeneta.storage",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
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
                // ACTION_DIAL only pre-fills the dialer and places no call, so it needs no call
                // permission.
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
                Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=samplechannel"));
                try {
                    // The inner block catches its own exceptions, so only an exception from
                    // startActivity reaches the web fallback.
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
