// Stand-in for the mobile ads SDK (not served by any registry): the banner view. Loading a
// request shows a plain placeholder banner (a solid colour with the text "Ad"); nothing is
// fetched. Usable from code and from layout XML.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_COLOR = Color.rgb(66, 133, 244);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private d_2 adSize = d_2.a;
    private String adUnitId;
    private volatile boolean loaded;
    private volatile int loadCount;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setAdSize(d_2 size) {
        adSize = size;
        requestLayout();
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Loads an ad: the placeholder banner is shown from now on. */
    public void a(c_2 request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            markLoaded();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    markLoaded();
                }
            });
        }
    }

    private void markLoaded() {
        loadCount++;
        loaded = true;
        requestLayout();
        invalidate();
    }

    /** Test hook: how many times an ad has been loaded into this view. */
    public int getLoadCount() {
        return loadCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like a real banner, it takes no room until an ad is loaded.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(adSize.widthDp() * density), widthMeasureSpec);
        int height = loaded ? resolveSize(Math.round(adSize.heightDp() * density), heightMeasureSpec) : 0;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        canvas.drawColor(BANNER_COLOR);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
