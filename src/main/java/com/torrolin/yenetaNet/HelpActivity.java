/*
 * Help screen that only shows pictures. onCreate loads a shared background drawable into the root
 * layout through a CustomTarget and a fixed set of drawables into eight ImageViews, each with a
 * cross-fade.
 */
package com.torrolin.yenetaNet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class HelpActivity extends AppCompatActivity {

    /**
     * Root layout of activity_help; it takes the background drawable through setBackground because
     * it is not an ImageView.
     */
    private ConstraintLayout helpLayout;
    private ImageView helpImage1;
    private ImageView helpImage2;
    private ImageView helpImage3;
    private ImageView helpImage4;
    private ImageView helpImage5;
    private ImageView helpImage6;
    private ImageView helpImage7;
    private ImageView helpImage8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        helpLayout = (ConstraintLayout) findViewById(R.id.consthelp);
        // All eight views are looked up before any Glide call, because the targets below write
        // into these fields.
        helpImage1 = (ImageView) findViewById(R.id.imageView1);
        helpImage2  = (ImageView) findViewById(R.id.imageView2);
        helpImage3 = (ImageView) findViewById(R.id.imageView3);
        helpImage4 = (ImageView) findViewById(R.id.imageView4);
        helpImage5 = (ImageView) findViewById(R.id.imageView5);
        helpImage6 = (ImageView) findViewById(R.id.imageView6);
        helpImage7 = (ImageView) findViewById(R.id.imageView7);
        helpImage8 = (ImageView) findViewById(R.id.imageView8);

        // onLoadCleared is left empty, so the background is not reset when Glide releases the
        // request.
        Glide.with(this).load(R.drawable.background).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                helpLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
        // Each ImageView is its own target, so Glide sizes each load to that view. Because
        // Glide.with(this) is bound to this activity, the requests are cleared when the activity
        // is destroyed.
        Glide.with(this).load(R.drawable.aaa).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage1);
        Glide.with(this).load(R.drawable.b).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage2);
        Glide.with(this).load(R.drawable.c).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage3);
        Glide.with(this).load(R.drawable.d).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage4);
        Glide.with(this).load(R.drawable.e).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage5);
        Glide.with(this).load(R.drawable.f).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage6);
        Glide.with(this).load(R.drawable.g).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage7);
        Glide.with(this).load(R.drawable.h).transition(DrawableTransitionOptions.withCrossFade()).into(helpImage8);
    }
}
