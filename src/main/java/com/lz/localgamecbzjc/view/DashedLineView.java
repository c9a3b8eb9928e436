package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamecbzjc.R;

/**
 * des:模拟虚线
 */
public class DashedLineView extends View {

    private Paint paint;
    private Path path;
    private DashPathEffect effect;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DashedLineView);

        int dashedColor = typedArray.getColor(R.styleable.DashedLineView_dashed_line_color, getResources().getColor(android.R.color.black));
        // getDimension defaults are in pixels, so width and gap default to 1 px.
        float dashed_line_width = typedArray.getDimension(R.styleable.DashedLineView_dashed_line_width, 1);

        float dashed_line_gap = typedArray.getDimension(R.styleable.DashedLineView_dashed_line_gap, 1);

        typedArray.recycle();
        paint = new Paint();
        paint.setColor(dashedColor);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();

        // DashPathEffect starts with a drawn interval: dashed_line_width is the dash length and
        // dashed_line_gap the space after it, e.g. width 6 and gap 2 draw 6 px, then skip 2.
        float intervals[] = new float[]{dashed_line_width, dashed_line_gap};
        //Set the distance between two dashes
        effect = new DashPathEffect(intervals, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        //reset paint's path position to top-left, unless it will be changed.
        path.moveTo(0, 0);
        //judge dashed line's orientation of vertical or horizontal
        if (getWidth() >= getHeight()) {
            // The stroke width equals the short side and the line runs along the middle, so the
            // stroke spans the view's thickness.
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);

        } else {
            paint.setStrokeWidth(getWidth());
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        }
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }


}
