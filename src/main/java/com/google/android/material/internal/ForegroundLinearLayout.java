/*
 * Extends LinearLayoutCompat so that an optional Drawable is painted over the background and
 * children after the normal draw pass. onLayout and onSizeChanged only raise a flag, and draw()
 * consumes it by recomputing the drawable's bounds from the view size, padding and gravity, so
 * placement is redone at most once per change. Drawable states, ripple hotspots and state jumps
 * are passed on to the drawable. setForeground() moves the drawable callback and the willNotDraw
 * flag so that invalidations and drawing reach this view.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {
    /**
     * Drawn last in draw(); null means nothing is painted over the children.
     */
    private Drawable foreground;
    // Set when layout or size changes so draw() recomputes the foreground bounds.
    boolean foregroundBoundsChanged;
    /**
     * When true, draw() places the foreground in the whole view (0,0,w,h); when false, the area is
     * inset by the four paddings.
     */
    protected boolean foregroundInsidePadding;
    /**
     * With FILL, Gravity.apply stretches the drawable to the full area regardless of its intrinsic
     * size.
     */
    private int foregroundGravity = Gravity.FILL;
    /**
     * Reused by draw() so that no Rect is allocated per frame: selfBounds is the container and
     * overlayBounds the placed result.
     */
    private final Rect overlayBounds = new Rect();
    private final Rect selfBounds = new Rect();

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These defaults are set before the attributes are read, so a missing attribute leaves
        // them in place.
        this.foregroundInsidePadding = true;
        this.foregroundBoundsChanged = false;
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        // The XML value is stored directly, so the START/TOP completion done by
        // setForegroundGravity() is not applied to it.
        this.foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }
        this.foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs first so that the foreground ends up above the background and every child.
        super.draw(canvas);
        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (this.foregroundBoundsChanged) {
                // Cleared before the recompute; a later layout or size change sets it again.
                this.foregroundBoundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;
                // Width and height come from the frame, so the rects are in the view's own
                // coordinates starting at 0,0.
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (this.foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Example: with gravity CENTER, a 20x20 drawable and a 100x60 container,
                // overlayBounds becomes (40,20)-(60,40).
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        // Passes the touch point on so a ripple foreground starts where the finger is.
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            this.foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables react to pressed, focused and similar states.
        if (this.foreground != null && this.foreground.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a flag already set by onSizeChanged() until draw() consumes it, even when
        // this layout pass reports no change.
        this.foregroundBoundsChanged = changed | this.foregroundBoundsChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable d) {
        // If the same drawable is set again, nothing is done and no extra layout pass is
        // requested.
        if (this.foreground != d) {
            if (this.foreground != null) {
                // Detaches the old drawable so its invalidations and scheduled animations no
                // longer target this view.
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = d;
            if (d != null) {
                // A view with willNotDraw set skips draw(), so the flag is cleared while a
                // foreground exists and set again when the foreground is removed.
                setWillNotDraw(false);
                d.setCallback(this);
                if (d.isStateful()) {
                    d.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    d.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            // The layout pass that follows can set foregroundBoundsChanged through onLayout(), and
            // the invalidate then redraws the view.
            requestLayout();
            invalidate();
        }
    }

    // Missing horizontal gravity defaults to START, missing vertical gravity to TOP.
    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // Example: CENTER_HORIZONTAL has no vertical bits, so TOP is added.
        if (this.foregroundGravity != foregroundGravity) {
            int i = foregroundGravity;
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & i) == 0) {
                i |= Gravity.START;
            }
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity = i | Gravity.TOP;
            } else {
                foregroundGravity = i;
            }
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground here lets its invalidateSelf() and animation scheduling act on
        // this view.
        return super.verifyDrawable(who) || who == this.foreground;
    }
}
