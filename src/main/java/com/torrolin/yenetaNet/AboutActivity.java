package com.torrolin.yenetaNet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import d.a.a.j;

public class AboutActivity extends AppCompatActivity {
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.constraintLayout = (ConstraintLayout) findViewById(R.id.const2);
        // The layout keeps its XML background until the loaded drawable arrives in a().
        j<Drawable> requestBuilder = d.a.a.c_2.a(this).a(Integer.valueOf(R.drawable.background));
        requestBuilder.a(com.bumptech.glide.load.p.e.c_2.c());
        requestBuilder.a(new d.a.a.r.j.c_2<Drawable>() {
            @Override
            public void a(Drawable resource, d.a.a.r.k.d_2<? super Drawable> transition) {
                AboutActivity.this.constraintLayout.setBackground(resource);
            }

            @Override
            public void c(Drawable placeholder) {
            }
        });
    }
}
