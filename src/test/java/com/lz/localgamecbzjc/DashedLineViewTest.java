/*
 * Draws a DashedLineView with a 6 px dash, a 2 px gap and red colour into a 16×2 bitmap. NATIVE
 * graphics mode makes the canvas render real pixels, so the top row can be read back as dash and
 * gap marks.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamecbzjc.view.DashedLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashedLineViewTest {
    /** dashed_line_width is the dash and dashed_line_gap the space after it. */
    @Test
    public void drawsWidthThenGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dashed_line_color, "#ff0000")
                .addAttribute(R.attr.dashed_line_width, "6px")
                .addAttribute(R.attr.dashed_line_gap, "2px")
                .build();
        DashedLineView line = new DashedLineView(activity, attrs);
        // Exact 16×2 measure specs and layout give the view the same size as the bitmap it draws
        // into.
        line.measure(View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 16, 2);
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < 16; x++) {
            // Any pixel that isn't exactly opaque red, including a blended edge, counts as gap.
            row.append(bitmap.getPixel(x, 0) == Color.RED ? '#' : '.');
        }
        // 6 px dash plus 2 px gap is an 8 px period; two periods fill the 16 px row starting with
        // the dash.
        assertEquals("######..######..", row.toString());
    }
}
