package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.renvenix.x431.diag.R;

// EditText drawn as a row of square cells
public class SquareEditText extends AppCompatEditText

{
    public Rect cellBounds;
    public Paint paint;
    public Bitmap cellImage;
    public String text;

    public int cellCount = 1;
    public int width;
    public int height;
    public int textLength;
    public OnInputFinishListener listener;

    public SquareEditText(Context ctx, int cellCount) {
        this(ctx, null);
        this.cellCount = cellCount;
    }

    public SquareEditText(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        this.setBackgroundColor(Color.TRANSPARENT);
        cellImage = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.edittext_background);

        this.setSingleLine(true);
    }

    /**
     * Sets the number of cells and resizes the width accordingly,
     * for an EditText created in code rather than from XML.
     *
     * @param cellCount The cell count of the EditText
     */
    public void setSquareSum(int cellCount) {
        this.cellCount = cellCount;
        // The width is the measured width of one wide glyph plus a space, multiplied by cellCount
        // plus 10.
        this.setWidth((int) (paint.measureText("我 ") * (this.cellCount + 10)));
    }

    /**
     * This overload takes a String, so setText(CharSequence) calls still go through onTextChanged
     * instead; a null argument throws.
     */
    public void setText(String text) {
        this.text = text;
        this.textLength = text.length();
        super.setText(text);
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        width = getWidth();
        height = getHeight();

        int padding = 0;
        int margin = 10;
        // This divides the width evenly after leaving a 10px gap between cells; for example, width
        // 330 with 4 cells gives cells (330-30)/4 = 75px wide.
        int cellWidth = (width - (cellCount - 1) * margin) / cellCount;

        // split("") can produce a leading empty string on older runtimes, and the code skips it
        // when present; surrogate pairs count as two cells.
        String[] temp = this.text.split("");
        int offset = temp.length > 0 && temp[0].isEmpty() ? 1 : 0;

        for (int i = 0; i < cellCount; i++) {
            Rect r = new Rect(i * (cellWidth + margin), padding, (i * (cellWidth + margin)) + cellWidth, height
                    - padding);
            cellBounds = r;
            canvas.drawBitmap(cellImage, null, r, null);

            // The text middle
            if (i < this.textLength) {
                Rect tr = new Rect();
                paint.getTextBounds(temp[i + offset], 0, 1, tr);
                int textWidth = tr.width();
                int textHeight = tr.height();
                canvas.drawText(temp[i + offset], (i * (cellWidth + margin)) + (cellWidth - textWidth) / 2,
                        textHeight >= height ? height : (height + textHeight) / 2, paint);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        super.onTextChanged(arg0, arg1, arg2, arg3);
        this.textLength = arg0.toString().length();
        this.text = arg0.toString();
        this.invalidate();

        // Notify the listener once every cell is filled
        if (textLength == cellCount && this.listener != null) {
            this.listener.onInputFinished(arg0.toString());
        }
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.listener = listener;
    }

    public interface OnInputFinishListener {
        public void onInputFinished(String content);
    }
}
