/*
 * Tests drive a ForegroundLinearLayout under Robolectric and check where and when its foreground
 * drawable is drawn. Each test builds a layout on a themed application context, and `drawAt100`
 * measures, lays out and draws it at a fixed 100 by 100 size. `Noted` drawables write their names
 * into the shared `drawn` list when drawn, so the list gives the draw order. The tests cover the
 * foreground's bounds with and without padding, what XML attributes set, and whether a stateful
 * foreground follows the pressed state.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLinearLayoutTest {
    /**
     * Holds the draw order for the whole test instance, because every `Noted` is an inner class
     * that appends to this one list.
     */
    private final List<String> drawn = new ArrayList<>();

    /** A drawable that notes when it is drawn, and that can follow the pressed state. */
    private class Noted extends ColorDrawable {
        private final String name;
        private final boolean stateful;

        Noted(String name, boolean stateful) {
            this.name = name;
            this.stateful = stateful;
        }

        @Override
        public void draw(Canvas canvas) {
            drawn.add(name);
        }

        @Override
        public boolean isStateful() {
            return stateful;
        }
    }

    /**
     * Sets the app theme on the application context each time it is called, before any view is
     * built from it.
     */
    private static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.torrolin.yenetaNet.R.style.AppTheme);
        return context;
    }

    /**
     * Uses exact 100 by 100 specs and a 100 by 100 ARGB bitmap so that bounds can be compared with
     * fixed rectangles.
     */
    private static void drawAt100(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theForegroundIsDrawnOverTheChildrenInsideOrOutsideThePadding() {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context());
        View child = new View(context());
        child.setBackground(new Noted("child", false));
        layout.addView(child, 100, 100);
        Drawable foreground = new Noted("foreground", false);
        layout.setForeground(foreground);
        layout.setPadding(8, 8, 8, 8);
        drawAt100(layout);
        // The child's background must be drawn before the foreground, so the foreground ends up on
        // top.
        assertEquals(List.of("child", "foreground"), drawn);
        // With the default mode the foreground covers the full 100 by 100 view and ignores the 8
        // pixel padding.
        assertEquals(new Rect(0, 0, 100, 100), foreground.getBounds());

        // Both fields are written directly, so the bounds-changed flag is set alongside the mode
        // switch and the next draw has to place the foreground again.
        layout.foregroundInsidePadding = false;
        layout.foregroundBoundsChanged = true;
        drawAt100(layout);
        // With the mode turned off, the bounds shrink by the padding on each side: 100 minus 8
        // gives 92.
        assertEquals(new Rect(8, 8, 92, 92), foreground.getBounds());
    }

    @Test
    public void attributesOfALayoutSetForegroundGravityAndPadding() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/logo")
                .addAttribute(android.R.attr.foregroundGravity, "center")
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, "false")
                .build();
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context(), attrs);
        assertTrue(layout.getForeground() != null);
        assertEquals(Gravity.CENTER, layout.getForegroundGravity());
        assertFalse(layout.foregroundInsidePadding);
        // A layout that has a foreground must not skip its own drawing.
        assertFalse(layout.willNotDraw());

        layout.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        // Expects 49, which is CENTER_HORIZONTAL (1) plus TOP (48), so a gravity given without a
        // vertical part is expected to gain TOP.
        assertEquals(49, layout.getForegroundGravity());
        layout.setForeground(null);
        // Clearing the foreground lets the layout skip drawing again.
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void aStatefulForegroundFollowsTheViewsState() {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context());
        // Passes true for `stateful`; a foreground that reports itself as not stateful is not part
        // of this check.
        Drawable foreground = new Noted("foreground", true);
        layout.setForeground(foreground);
        layout.setPressed(true);
        assertTrue(contains(foreground.getState(), android.R.attr.state_pressed));
        layout.setPressed(false);
        assertFalse(contains(foreground.getState(), android.R.attr.state_pressed));
    }

    /**
     * Scans the array linearly and returns false for an empty array.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
