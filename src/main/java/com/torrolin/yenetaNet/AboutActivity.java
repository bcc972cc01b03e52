/*
 * Shows the about screen and loads the background drawable with Glide, setting it on the const2
 * ConstraintLayout once it is decoded.
 */
package com.torrolin.yenetaNet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AboutActivity extends AppCompatActivity {
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.constraintLayout = (ConstraintLayout) findViewById(R.id.const2);
        // The layout keeps its XML background until the loaded drawable arrives in onResourceReady().
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.background);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        // A CustomTarget is used because the drawable becomes a layout background rather than
        // ImageView content; Glide.with(this) ties the request to this activity's lifecycle.
        requestBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                AboutActivity.this.constraintLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
