/*
 * Text cell for table rows that draws its own border lines in #80b9f2 according to its tag. Cells
 * whose tag does not contain "ddcr" draw only their text. A cell tagged "ddcr1" gets top, left and
 * right lines and its text cleared, while other "ddcr" tags get left, right and bottom lines, so
 * stacked cells close into a grid.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TableClass extends TextView {

    Paint paint = new Paint();

    public TableClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.parseColor("#80b9f2");
        paint.setColor(color);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        if (getTag() == null || !getTag().toString().contains("ddcr"))
            return;
        // ddcr1 绘制上、左、右框线，其余绘制左、右、下框线
        if(getTag().toString().equals("ddcr1")) {
            // Lines end at width-1 and height-1 so they stay inside the view's bounds.
            canvas.drawLine(0, 0, getWidth()-1, 0, paint);
            canvas.drawLine(0, 0, 0, getHeight()-1, paint);
            canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1, paint);
            this.setText("");
        }
        else {
            canvas.drawLine(0, 0, 0, getHeight()-1, paint);
            canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1, paint);
            canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, paint);
        }
    }
}
