/*
 * Draws outlined text by rendering the text twice: first filled in the normal text colour, then as
 * a stroke in the outline colour. Stroke colour and width come from the XML attributes, or default
 * to the current text colour and zero. Width is given in sp and stored in whole pixels. A flag
 * blocks invalidate while onDraw temporarily swaps the text colour, so the colour change does not
 * schedule another draw.
 */
package org.pelrovex.tjg.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import org.pelrovex.tjg.R;

public class StrokedTextView extends AppCompatTextView {
    
    private boolean isDrawingStroke;
    
    private int strokeColor;
    private float strokeWidth;
    
    public StrokedTextView( Context context ) {
        this( context, null );
    }
    
    public StrokedTextView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }
    
    public StrokedTextView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes( attrs, R.styleable.StrokedTextView );
            strokeColor = ta.getColor( R.styleable.StrokedTextView_strokeColor, getCurrentTextColor() );
            strokeWidth = ta.getFloat( R.styleable.StrokedTextView_strokeWidth, 0.0f );
            ta.recycle();
        }
        else {
            strokeColor = getCurrentTextColor();
            strokeWidth = 0.0f;
        }
        setStrokeWidth( strokeWidth );
    }
    
    private static int spToPx( Context context, float sp ) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel. For example, 1.5 sp at a scaledDensity of 3.0 gives 4.5 +
        // 0.5 = 5.0, which becomes 5 px.
        return (int) (sp * scale + 0.5f);
    }
    
    @Override
    public void invalidate() {
        // setTextColor inside onDraw calls invalidate; returning here keeps each stroke pass from
        // requesting yet another frame.
        if (isDrawingStroke)
            return;
        super.invalidate();
    }
    
    @Override
    protected void onDraw( Canvas canvas ) {
        // A width that rounded to 0 px takes the single plain draw below.
        if (strokeWidth > 0) {
            isDrawingStroke = true;
            
            Paint paint = getPaint();
            paint.setStyle( Paint.Style.FILL );
            super.onDraw( canvas );
            
            // The colour is saved so it can be restored after the stroke pass, which is drawn with
            // strokeColor.
            int c = getCurrentTextColor();
            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( strokeWidth );
            setTextColor( strokeColor );
            super.onDraw( canvas );
            setTextColor( c );
            isDrawingStroke = false;
        }
        else
            super.onDraw( canvas );
    }
    
    /**
     * Takes effect at the next onDraw.
     */
    public void setStrokeColor( int color ) {
        strokeColor = color;
    }
    
    /**
     * The width is converted once here, so strokeWidth always holds pixels.
     */
    public void setStrokeWidth( float sp ) {
        strokeWidth = spToPx( getContext(), sp );
    }
}
