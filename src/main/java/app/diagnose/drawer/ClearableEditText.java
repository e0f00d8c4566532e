/*
 * An EditText that draws its own bottom underline and shows a right-side drawable only while it
 * holds text. A text watcher calls updateClearIcon on every change. setCompoundDrawables keeps the
 * last non-null right drawable in clearIcon, so the icon comes back after the field is emptied and
 * refilled. A right drawable only appears once a caller has passed one through
 * setCompoundDrawables. onTouchEvent uses clearIcon's bounds to turn a release near the right edge
 * into a Handler message.
 */
package app.diagnose.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

public class ClearableEditText extends EditText {
    /**
     * Last non-null right drawable passed to setCompoundDrawables. It stays null until a caller
     * supplies one, and until then no icon is shown and releases are not hit-tested.
     */
    public Drawable clearIcon;
    /**
     * Snapshot of clearIcon's bounds taken on each release; cleared on detach and refilled on the
     * next touch.
     */
    public Rect iconBounds;
    public Paint linePaint;
    /**
     * Receives the icon-tap message; when null, a tap on the icon is still cancelled but nothing
     * is sent.
     */
    public Handler clickHandler;

    public ClearableEditText(Context context) {
        super(context);
        // Runs before linePaint exists, which works because updateClearIcon reads only the text
        // and the drawables.
        setupTextWatcher();
        // 设置文字大小为小号
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_small_S));
        
        // 初始化下划线画笔
        linePaint = new Paint();
        // No color is set, so the underline uses Paint's default black.
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public final void setupTextWatcher() {
        // 初始化图标状态
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClickHandler(Handler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Passing null as the right drawable for empty text leaves clearIcon untouched, so the same
     * icon returns when text is typed again.
     */
    public void updateClearIcon() {
        String contentString = getText().toString();
        if (contentString.length() == 0) { // 文本框内容为空时，不显示修改文本框图标
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearIcon, null);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        iconBounds = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The underline is inset by dp_6 on each side and sits dp_5 above the bottom edge; it is
        // drawn after the text, so it lies on top.
        super.onDraw(canvas);
        // 绘制底部下划线
        canvas.drawLine(getResources().getDimension(R.dimen.dp_6), getHeight() - getResources().getDimension(R.dimen.dp_5), getWidth() - getResources().getDimension(R.dimen.dp_6), getHeight() - getResources().getDimension(R.dimen.dp_5), linePaint);
    }

    // 在设置drawable时保存引用
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only a non-null right drawable replaces clearIcon, so clearing the drawables for empty
        // text keeps the icon for later.
        if (right != null) {
            clearIcon = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            iconBounds = clearIcon.getBounds();
            int right = getWidth();
            // getX and getWidth are both relative to this view, so this hit test lines up wherever
            // the view sits on screen.
            int x = (int) event.getX();
            // The hit zone is three icon widths from the view's right edge: with a 400 px view and
            // a 40 px icon, releases at x > 280 count.
            if (x > right - iconBounds.width() * 3) {
                // 处理点击事件
                if (clickHandler != null) {
                    // The message carries what 123123 and the view's tag as obj, so one handler
                    // can tell several fields apart by tag.
                    Message msg = clickHandler.obtainMessage(123123, getTag());
                    clickHandler.sendMessage(msg);
                }
                // Turning the release into a cancel stops the EditText's own up handling, such as
                // a click or cursor move, for this tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
