package vip.hqq.hqq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上传图片的视图: an ImageView that veils the part of the picture not yet uploaded. The progress
 * runs from 0 to 100; at 100 the picture shows plainly.
 */
public class CustomBgUploadView extends ImageView {

    private final Paint veil = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;

    public CustomBgUploadView(Context context) {
        this(context, null);
    }

    public CustomBgUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        veil.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // The veil covers the top (100 - progress)% of the view.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, veil);
        }
    }
}
