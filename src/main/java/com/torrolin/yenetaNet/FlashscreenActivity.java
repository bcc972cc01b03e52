/*
 * Shows a splash screen and then hands over to MainActivity. onCreate loads the logo and
 * background images through Glide, starts an entrance animation on the logo and on the title, and
 * sets the title font from an asset. It also posts a delayed switch to MainActivity on the shared
 * handler. onDestroy removes everything still queued on that handler, so the switch only happens
 * while the splash is alive.
 */
package com.torrolin.yenetaNet;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class FlashscreenActivity extends AppCompatActivity {

    private ImageView logoView;
    private TextView titleText;
    private ConstraintLayout backgroundLayout;
    /**
     * Built while the activity is being constructed on the main thread, so the posted runnable
     * runs on the UI thread and can start activities directly.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashscreen);

        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.glow_from_top);
        Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.glow_from_bottom);

        logoView = (ImageView) findViewById(R.id.imageView);
        titleText = (TextView) findViewById(R.id.textView3);
        backgroundLayout = (ConstraintLayout) findViewById(R.id.const1);

        Glide.with(this).load(R.drawable.logo).transition(DrawableTransitionOptions.withCrossFade()).into(logoView);
        // A ConstraintLayout is not an ImageView, so the drawable arrives in a CustomTarget and is
        // set as the layout background. onLoadCleared is empty, so the background is left as it is
        // when Glide releases the request.
        Glide.with(this).load(R.drawable.background).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        backgroundLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });


        logoView.startAnimation(logoAnimation);
        titleText.startAnimation(titleAnimation);
        // Fires 5000 ms (five seconds) after onCreate. finish() takes the splash off the back
        // stack, so Back in MainActivity does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(FlashscreenActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 5000);

        // The typeface is read from the app's assets folder on every creation; createFromAsset
        // throws a runtime exception if the file is absent.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sprinkles.ttf"));

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending switch to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
