/*
 * Draws a scrollable legend for a chart dataset: for each series, a colored box, its title and its
 * current value. The items flow left to right and wrap character by character at a right limit.
 * drawSeries lays everything out on every draw and records contentHeight, which onTouchEvent uses
 * to clamp the vertical drag offset. dispatchTouchEvent consumes the press and records its point,
 * then passes later moves and the release on to onTouchEvent.
 */
package app.diagnose.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.x431pro.activity.GDApplication;
import com.calleza.cybersdk.R;

import app.norledor.autodiag.DataStreamColors;
import app.core.chart.data.SeriesDataset;

public class SeriesLegendView extends View {
	// 用于绘制文本
	public Paint textPaint;
	// 要显示的"数据流项目"
	public SeriesDataset dataset;
	/**
	 * Press point recorded by dispatchTouchEvent; onTouchEvent measures the drag distance from
	 * downY.
	 */
	public int downX;
	public int downY;
	public boolean moved;
	//触摸模式，是否被按下
	public int touchState = 0;
	// 子视图宽度
	public int viewWidth;
	// 子视图高度
	public int viewHeight;

	//内容的高度
	public int contentHeight = 0;
	/**
	 * Current vertical scroll, 0 or negative, added to the content's start y.
	 */
	public int scrollOffset = 0;
	/**
	 * Scroll committed at release; the next drag starts from it.
	 */
	public int savedScroll = 0;

	/**
	 * Pixel sizes; the value size also serves as the line height for every wrap.
	 */
	public float valueTextSize, titleTextSize;

	public Context context;

	public SeriesLegendView(Context context) {
		super(context);
		this.context = context;
	    this.scrollOffset = 0;
		initPaints();
	}

	public final void initPaints() {
		// Defaults of 14 sp and 22 sp are converted to pixels for the current display.
		titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
	            14, context.getResources().getDisplayMetrics());
	    valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
	            22, context.getResources().getDisplayMetrics());

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.black));
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * 绘制颜色框
	 * 
	 * @param canvas
	 *            画布
	 * @param x
	 *            X坐标位置
	 * @param y
	 *            Y坐标位置
	 * @param p
	 *            画笔
	 */
	public void drawLegendBox(Canvas canvas, float x, float y, Paint p) {
		// 宽度为30像素
		RectF box = new RectF(x, y + 15, x + 30, y + 15 + 10);
		// The box is 30 x 10 px, and its bottom edge sits on the text baseline at y + 25.
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(box, p);
		p.setStyle(Paint.Style.FILL);
	}

	/**
	 * Draws text from (startX, startY), wrapping to startX1 when a character would pass the right
	 * limit startX2, and returns where the next text should continue. A title gets a legend box
	 * first, which takes 35 px: a 30 px box plus a 5 px gap.
	 */
	public final Point drawWrappedText(Canvas canvas, int startX1, int startX2,
			int startX, int startY, Paint p, String text, boolean isValue) {
		Point pt = new Point();
		int currentX = startX;
		int currentY = startY;
		//如果是标题的话先绘制颜色框
		if (!isValue) {
			// 如果当前位置加上颜色框宽度超过最大宽度，则换行
			if (currentX + 30 > startX2) {
				currentY += valueTextSize;
				currentX = startX1 + 10;
			}
			// 绘制图例颜色框
			drawLegendBox(canvas, currentX, currentY, p);
			currentX += 35;
		}
		// 逐字符绘制文本以处理换行
		for (int i = 0; i < text.length(); i++) {
			// Measuring per character lets wrapping happen anywhere in a word: with startX2 300,
			// currentX 290 and a 12 px character, the character moves to startX1 on the next line.
			String charStr = text.substring(i, i + 1);
			// 测量当前字符宽度
			float charWidth = p.measureText(charStr);
			// 如果当前位置加上字符宽度会超出最大宽度，则换行
			if (currentX + charWidth > startX2) {
				currentY += valueTextSize;
				currentX = startX1;
			}
			// 绘制字符
			drawLabel(canvas, charStr, currentX, currentY + 10, p);
			// 更新X坐标
			currentX += charWidth;
		}
		pt.set(currentX, currentY);
		return pt;
	}

	// 绘制各数据流项目的标题和当前值
	public final void drawSeries(Canvas canvas, int startX1, int startX2,
			int startY, Paint p) {
		p.setTextAlign(Paint.Align.LEFT);
		p.setTextSize(titleTextSize);
		int currentX = startX1;

		int currentY = startY;

		if (dataset == null) {
			return;
		}

		final int sCount = dataset.getSeriesCount();

		for (int i = 0; i < sCount; i++) {

			String strTitle = dataset.getSeriesAt(i).getTitle();

			String strValue = dataset.getSeriesAt(i).getCurrentValue();
			// 统一颜色
			int iColor = GDApplication.isCustomColorEdition() ? dataset.getSeriesAt(i).getColorForMatco() : DataStreamColors.getColor(i);
			// Title and value share this color only because onDraw passes textPaint itself as p.
			textPaint.setColor(iColor);
			p.setTextSize(titleTextSize);
			Point pt = drawWrappedText(canvas, startX1, startX2, currentX,
					currentY, p, strTitle, false);
			currentX = pt.x;
			currentY = pt.y;

			p.setTextSize(valueTextSize);
			// 绘制值（使用相同的颜色）
			pt = drawWrappedText(canvas, startX1, startX2, currentX, currentY,
					p, strValue, true);
			currentX = pt.x;
			currentY = pt.y;
			// A 10 px gap comes before the next series, which continues on the same line if there
			// is room.
			currentX += 10;
		}

		// Height from the first line to below the last line, plus 10 px; scrollOffset cancels out
		// because startY already includes it.
		contentHeight = currentY - startY + 10 + (int)valueTextSize;
	}

	public void drawLabel(Canvas canvas, String text, float x, float y, Paint p) {
		if (text == null)
			return;

		Rect ruler = new Rect();
		// The baseline is 15 px below y.
		canvas.drawText(text, x, y + 15, p);
		p.getTextBounds(text, 0, text.length(), ruler);
		ruler.height();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int currentTouchUpX = (int) ev.getX();
		final int currentTouchUpY = (int) ev.getY();

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = 1;

			downX = currentTouchUpX;
			downY = currentTouchUpY;
			moved = false;
			invalidate();
			// Consuming the press without calling super keeps ACTION_DOWN from onTouchEvent; later
			// events pass through.
			return true;

		case MotionEvent.ACTION_MOVE:
			if (touchState == 1) {
				// The redraw scheduled here happens after onTouchEvent below has updated
				// scrollOffset, so it shows the new position.
				invalidate();
			
				if (!moved && (Math.abs(downX - currentTouchUpX) > 20 || Math.abs(downY  - currentTouchUpY) > 20)) {
					moved = true;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			
			moved = false;
			invalidate();
			touchState = 0;
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    viewWidth = getWidth();
	    viewHeight = getHeight();
	    
	    if(textPaint == null) {
	    	initPaints();
	    }
		// Content starts 20 px from the left, wraps before viewWidth - 40 and begins 10 px below
		// the scroll offset.
		canvas.drawColor(getResources().getColor(com.renvenix.x431.diag.R.color.transparent));

		// 绘制内容
		drawSeries(canvas, 20, viewWidth - 40, scrollOffset + 10, textPaint);

	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int currentTouchUpY = (int) event.getY();
	    
		switch (event.getAction()) {
	    // Content that fits, or a drag pulled down past the top, pins the list at 0; otherwise it
	    // stops when the bottom reaches the view's bottom. With viewHeight 500 and contentHeight
	    // 800, the range is -300 to 0, so a 400 px upward drag from 0 gives -300.
	    case MotionEvent.ACTION_MOVE:
	        // 计算新的滚动偏移量
	        int newScrollOffset = savedScroll + (currentTouchUpY - downY);
	        
	        // 应用边界限制
	        if (contentHeight < viewHeight || newScrollOffset > 0) {
	            newScrollOffset = 0;
	        } else if (newScrollOffset < viewHeight - contentHeight) {
	            newScrollOffset = viewHeight - contentHeight;
	        }
	        
	        scrollOffset = newScrollOffset;
	        requestLayout();
	        break;
	    case MotionEvent.ACTION_UP:
	        // Commits the scroll so the next drag continues from here.
	        savedScroll = scrollOffset;
	        requestLayout();
	        break;
	    }
	    return super.onTouchEvent(event);
	}

	// 设置"数据流项目"列表
	public void setDataToShow(SeriesDataset ds) {
		dataset = ds;
		invalidate();
	}

	// 设置标题文本尺寸
	public void setTitleTextSize(int size) {
		// Takes effect on the next draw; no invalidate is issued here.
		titleTextSize = size;
	}

	// 设置当前值文本尺寸
	public void setValueTextSize(int size) {
		valueTextSize = size;
	}
}
