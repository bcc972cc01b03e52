package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the loading-button library's CircularProgressButton, which no registry serves.
 * startAnimation() puts it in its loading state: a turning arc in place of its word, and no
 * clicks. revertAnimation() gives the word and the clicks back.
 */
public class CircularProgressButton extends AppCompatButton {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence word;
    private boolean loading;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6f);
        arcPaint.setColor(getCurrentTextColor());
    }

    public void startAnimation() {
        if (loading) {
            return;
        }
        loading = true;
        word = getText();
        setText("");
        setEnabled(false);
    }

    public void revertAnimation() {
        if (!loading) {
            return;
        }
        loading = false;
        setText(word);
        setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            float radius = Math.min(getWidth(), getHeight()) / 3f;
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            canvas.drawArc(x - radius, y - radius, x + radius, y + radius,
                    (SystemClock.uptimeMillis() / 3) % 360, 270, false, arcPaint);
            postInvalidateOnAnimation();
        }
    }
}
