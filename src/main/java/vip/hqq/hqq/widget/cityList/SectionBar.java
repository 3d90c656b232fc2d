/*
 * Draws the letters A to Z evenly down its height and maps a touch's position to a letter index.
 * On down and move events it asks the attached ListView's adapter, when that adapter is a
 * SectionIndexer, for the letter's first row, and then selects that row. The ListView comes from
 * setListView; without it, touches are still consumed but do nothing.
 */
package vip.hqq.hqq.widget.cityList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter bar beside the city list: touching a letter scrolls the list to its first city.
 */
public class SectionBar extends View {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SectionBar(Context context) {
        this(context, null);
    }

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Each letter owns height/26 pixels. With height 520, a touch at y 130 gives
            // 130/520×26 = 6.5, which truncates to 6, the letter "G".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Drags above or below the bar give indexes outside 0–25, so they are clamped to the
            // first or last letter.
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
                int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(index);
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
            // Consuming the down event keeps the following move events coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above each slot's bottom. With height 520 each slot
            // is 20 px, so "A" is drawn at y 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }
}
