/*
 * Draws a pannable network diagram: a full-width root box at the top, then one column per layer of
 * child boxes, each hung from the one above by a colored L-shaped connector, with optional colored
 * dots and a help popup. Touch handling is split. dispatchTouchEvent records the press point and
 * classifies the gesture as a tap, drag or long press, while onTouchEvent turns drags into offsetX
 * and offsetY. Selection is not computed in the touch code: onDraw hit-tests each box against
 * downX and downY while drawing, sets selectedBean and fires the click listener, and drawHelp then
 * uses that selection in the same pass.
 */
package app.diagnose.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicEcuNetWorkLayoutBean;
import com.renvenix.x431.diag.R;

import app.config.DeviceModelUtils;
import app.util4.Logger;

import java.util.ArrayList;

public class EcuNetworkView  extends View {
	//存放链接的每一层的所有元素显示
	public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> columns;
	//存放链接的每一层的框的颜色
	public ArrayList<Integer> columnColors;
	//系统网络链接显示的根元素
	public BasicEcuNetWorkLayoutBean rootBean;
	public String title;
	// 用于填充矩形框
	public Paint fillPaint;
	// 用于绘制连接线
	public Paint strokePaint;
	// 用于绘制文本
	public Paint textPaint;
	// 用于绘制外框，表示选中框
	public Paint outlinePaint;
	// 用于绘制帮助框显示的文字
	public Paint helpTextPaint;
	// 用于绘制帮助框
	public Paint helpBgPaint;
	// 用于绘制元素框中的小点
	public Paint yellowDotPaint;
	// 用于绘制元素框中的大点
	public Paint redDotPaint;

	/**
	 * Set during onDraw by the hit test and cleared on release or drag; drawHelp shows this box's
	 * help text.
	 */
	public BasicEcuNetWorkLayoutBean selectedBean;
	
	public int margin;        // 最外层矩形的边距
    public int indentX;     // 第二层矩形的左缩进
    public int boxWidth;    // 矩形框宽度
    public int boxHeight;   // 矩形框高度
    public int nodeHeight; //每层元素之间的高度
    public int helpBoxHeight;   // 帮助矩形框高度
    public int smallRadius; // 小点半径
    public int largeRadius; // 大点半径
    
	/**
	 * Cached from getWidth and getHeight at the start of each onDraw.
	 */
	public int viewWidth;
    public int viewHeight;

	/**
	 * Press point in view coordinates, kept after release; onDraw compares it against box
	 * rectangles already shifted by the current offsets.
	 */
	public float downX;
	public float downY;
	public float offsetX = 0;      // 横向移动偏移量
    public float offsetY = 0;
    public float savedOffsetX = 0; // 保存的横向移动偏移量
    public float savedOffsetY = 0;
    public long downTime = 0;//按下的时间
    public long upTime = 0;//抬起的时间
    /**
     * True once the pointer strays more than 20 px from the press point; for that gesture it
     * blocks selection, the tap and the long press.
     */
    public boolean moved;
    public boolean showHelp = false;
    /**
     * Set on a quick release without movement and consumed by the first box hit in onDraw, so the
     * listener fires once per tap.
     */
    public boolean clicked = false;
    
    /**
     * Posted 500 ms after a press; unless a release or a drag removes it first, it turns on the
     * help popup.
     */
    public Runnable longPressRunnable;
    public OnPointClickListener clickListener = null;
    
    public interface OnPointClickListener {
		/**
		 * Called with the press point in view coordinates rather than the box; getSelectedBean
		 * gives the box that was hit.
		 */
		public void onPointClick(float x,float y);
	}
	        
	public EcuNetworkView(Context context, BasicEcuNetWorkLayoutBean rootbean,    
             String title,ArrayList<Integer> layerColors,ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> layermap) {
        super(context);
        this.rootBean = rootbean;
        this.title = title;
        this.columnColors = layerColors;
        this.columns =  layermap;
        initDimensions();
        initPaints();
        initLongPressRunnable();
    }    
	    
	public final void initDimensions() {
        // 使用固定尺寸
        margin = 28;
        indentX = 50;
        nodeHeight= 110;
        boxWidth = 160;
        boxHeight = 80;
        helpBoxHeight = 160;
        smallRadius = 10;
        largeRadius = 16;
    }
	
	/**
     * 初始化画笔
     */
    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.green));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2f);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.red));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30f);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);

        helpBgPaint = new Paint();
        helpBgPaint.setAntiAlias(true);
        helpBgPaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
        helpBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        helpBgPaint.setStrokeWidth(2f);

        helpTextPaint = new Paint();
        helpTextPaint.setAntiAlias(true);
        helpTextPaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        helpTextPaint.setTextAlign(Paint.Align.CENTER);
        helpTextPaint.setTextSize(26f);

        
        yellowDotPaint = new Paint();
        yellowDotPaint.setAntiAlias(true);
        yellowDotPaint.setColor(getResources().getColor(R.color.yellow));
        yellowDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        yellowDotPaint.setStrokeWidth(2f);

        redDotPaint = new Paint();
        redDotPaint.setAntiAlias(true);
        redDotPaint.setColor(getResources().getColor(R.color.red));
        redDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redDotPaint.setStrokeWidth(2f);
    }

	
	 /**
     * 初始化长按事件
     */
    public final void initLongPressRunnable() {
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
            	showHelp = true;
                invalidate();
            }
        };
    }
	
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float downevX = event.getX();
		float downevY = event.getY();
	   	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = downevX;
			downY = downevY;
			moved = false;
			clicked = false;
			downTime = System.currentTimeMillis();
			// The long press fires if the finger stays down 500 ms with neither a release nor a
			// drag past 20 px.
			postDelayed(longPressRunnable, 500);
			// Redrawing now lets onDraw hit-test the press point, so the pressed box is outlined
			// at once.
			invalidate();
			// Returning true without calling super keeps ACTION_DOWN from reaching onTouchEvent;
			// later events still go through super, so onTouchEvent relies on the downX and downY
			// set here.
			return true;
		case MotionEvent.ACTION_UP:
			upTime = System.currentTimeMillis();
			// A tap needs no drag and a press shorter than 500 ms: down at 1000 ms and up at 1300
			// ms counts, but up at 1600 ms does not, and by then the long press has already run.
			if (!moved && upTime - downTime < 500) {
				clicked = true;
			}
			downTime = 0;
			upTime = 0;
			moved = false;
			showHelp = false;
			// Selection is dropped on release; for a tap, the redraw below sets it again through
			// the hit test and fires the listener.
			setSelectedBean(null);
			removeCallbacks(longPressRunnable);
			if(clicked){
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The 20 px slop applies to either axis; once moved is set, this block is skipped for
			// the rest of the gesture.
			if (!moved && (Math.abs(downX - downevX) > 20 || Math.abs(downY  - downevY) > 20)) {
				moved = true;
				showHelp = false;
				clicked = false;
				setSelectedBean(null);
				removeCallbacks(longPressRunnable);
			}
			break;
		} 
		return super.dispatchTouchEvent(event);
	}
  
 /**
  * Lays out layer i at x = margin + 10 + offsetX + i * rectwidth, where rectwidth splits the width
  * between the margins evenly. With width 1000, margin 28 and 3 layers, rectwidth is 314 and the
  * layers start at 38, 352 and 666 before panning.
  */
 public final void drawColumns(Canvas canvas,int width){
		// 绘制每一层的连线和元素框
		if(columns!=null && columns.size()>0){
			//绘制根元素左侧框到子集之间的直线
			int startX = (int)((margin+10) + offsetX);
			int layerNum = columns.size();
			//得到每层的宽度
			int rectwidth = (width-2*margin)/layerNum;
			for(int i=0;i<layerNum;i++){
				// Each layer restarts at the root box's bottom edge, so its first connector hangs
				// from the root box.
				int startY = (int)((margin + boxHeight) + offsetY);
				//得到每层的元素集合
				ArrayList<BasicEcuNetWorkLayoutBean> beans = columns.get(i);
				Path pathvertical = new Path(); // 左侧竖线
				
		        strokePaint.reset();
		        strokePaint.setAntiAlias(true);
				//得到每层的线的颜色
				String colorhex = DeviceModelUtils.toHexColor(columnColors.get(i));
		        strokePaint.setColor(Color.parseColor(colorhex));
		        strokePaint.setStyle(Paint.Style.STROKE);
		        strokePaint.setStrokeWidth(4f);
				for(int j=0;j<beans.size();j++){
					BasicEcuNetWorkLayoutBean bean = beans.get(j);
					//设置每个元素的左侧框到层父级之间的连线
					// 左侧竖线
					pathvertical.moveTo(startX, startY);
					// Each box's vertical segment starts at the previous box's centre line, so the
					// segments join into one trunk per layer.
					pathvertical.lineTo(startX, startY + nodeHeight);
					// 第二层的横线
					pathvertical.lineTo(startX + indentX, startY + nodeHeight);
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					// The box drawn next is centred on the end of this segment, indentX right of
					// the trunk: with startY 108, nodeHeight 110 and boxHeight 80, it spans y 178
					// to 258.
					canvas.drawPath(pathvertical, strokePaint);
					//绘制每个元素
					RectF fillRect = new RectF(
					        startX + indentX,          // 左缩进
					        startY + nodeHeight - boxHeight / 2,               // 上边距
					        startX + indentX + boxWidth, // 右缩进
					        startY + nodeHeight + boxHeight / 2                // 下边距
					);
					// reset clears every setting, so antialias, style and stroke width are set
					// again for each box.
					fillPaint.reset();
					fillPaint.setAntiAlias(true);
					String bgcolorhex  = DeviceModelUtils.toHexColor(bean.getBgColor());
					fillPaint.setColor(Color.parseColor(bgcolorhex));
					fillPaint.setStyle(Paint.Style.FILL);
					fillPaint.setStrokeWidth(2f);
					canvas.drawRoundRect(fillRect, 5, 5, fillPaint);
					 //判断是否选中
					 if (fillRect.contains((int)downX, (int)downY) && !moved) {
						 Logger.log("jordan", "click "+bean.getTitle());
						 canvas.drawRoundRect(fillRect, 5, 5, outlinePaint);//描边选中
						 // Selection happens during drawing, so a box only becomes selected after
						 // a redraw; when several boxes contain the point, the last one drawn
						 // wins.
						 setSelectedBean(bean);
						 // The clicked flag is reset after the callback, so a later redraw before
						 // the next press does not call the listener again.
						 if (clickListener != null && clicked) {
							 clicked = false;
							 clickListener.onPointClick(downX, downY);
						  }
					}
					// 绘制两个小点（如果需要）
					ArrayList<Integer> subcolors =  bean.getArSubColor();
					int bgcolor = bean.getBgColor();
					// The small dot sits inside the box's top-left corner, 8 px plus its radius in
					// from both edges; the large dot is centred on the box's top-right corner.
					float leftx = startX + indentX +8+smallRadius;
					float lefty = startY + nodeHeight - boxHeight/2 + 8+smallRadius;
					float Rightx = startX + indentX + boxWidth;
					float Righty = startY + nodeHeight - boxHeight/2;
					drawSubColorDots(canvas, subcolors,bgcolor,leftx, lefty, 
							Rightx, Righty);

					textPaint.reset();
					textPaint.setAntiAlias(true);
					String textcolorhex = DeviceModelUtils.toHexColor(bean.getTextColor());
					textPaint.setColor(Color.parseColor(textcolorhex));
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setTextSize(26f);
					RectF rect = fillRect;
					String textname = bean.getTitle();
					// The baseline offset is relative to the box top, so the box's top y is added
					// back in the drawText call.
					float baseline = getBaselineOffset(textPaint, rect);
					canvas.drawText(textname, startX + indentX + boxWidth/2, baseline + startY + nodeHeight- boxHeight/2, textPaint);
					 
					// Advance one row; the next connector starts from this box's centre line.
					startY =startY + nodeHeight;
				}
				startX = startX + rectwidth;
			}
		}
		
 }
  
 /**
  * Shows the selected box's help text in a white rounded box centred in the view, sized to the
  * text plus 20 px on each side: with width 1000 and a 300 px text, it spans x 330 to 670. It runs
  * last in onDraw so it covers the diagram, and it needs both the long-press runnable and a hit
  * test in this pass.
  */
 public final void drawHelp(Canvas canvas,int width,int height){
	// 显示帮助矩形框
     if (showHelp && getSelectedBean() != null) {
         String helpText = getSelectedBean().getHelp();
         int textWidth = measureTextWidth(textPaint, helpText);
         RectF helpRect = new RectF(width / 2 - textWidth / 2 - 20,
        		 				    height / 2 - helpBoxHeight / 2,
                                    width / 2 + textWidth / 2 + 20,
                                    height / 2 + helpBoxHeight / 2);
         canvas.drawRoundRect(helpRect, 5, 5, helpBgPaint);
         float baseline = getBaselineOffset(helpTextPaint, helpRect);
         canvas.drawText(helpText, width / 2,baseline + height / 2- helpBoxHeight / 2, helpTextPaint);
     }
 }

 public BasicEcuNetWorkLayoutBean getSelectedBean(){
	 return selectedBean;
 }
 
 public  void setSelectedBean(BasicEcuNetWorkLayoutBean selectbean){
	 selectedBean = selectbean;
 }
 
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // 初始化画笔
        if (fillPaint == null || strokePaint == null || textPaint == null) {
            // The constructor already creates the paints; this only rebuilds them if they are
            // null.
            initPaints();
        }

        // 绘制浅灰色背景
        canvas.drawRGB(235, 238, 240);  // 浅灰色背景

        // 绘制第一个矩形框
        if(rootBean!=null){
        // The root box spans the view width between the margins and moves with the pan offsets.
        String bgcolorhex = DeviceModelUtils.toHexColor(rootBean.getBgColor());
        fillPaint.setColor(Color.parseColor(bgcolorhex));
        RectF fillRect = new RectF(
                margin + offsetX,          // 左边距
                margin + offsetY,               // 上边距
                viewWidth - margin + offsetX, // 右边距
                margin + boxHeight + offsetY                // 下边距
        );
        canvas.drawRoundRect(fillRect, 5, 5, fillPaint);
        
        String textcolor= DeviceModelUtils.toHexColor(rootBean.getTextColor());
		textPaint.setColor(Color.parseColor(textcolor));
		textPaint.setTextSize(30f);
		RectF rectFirst = fillRect;
		float baseline = getBaselineOffset(textPaint, rectFirst);
		// The root title is centred on the view's middle plus offsetX, matching the box centre.
		canvas.drawText(rootBean.getTitle(), viewWidth / 2 + offsetX, baseline + margin + offsetY, textPaint);
		// 判断是否选中
		if (fillRect.contains((int) downX, (int) downY) && !moved) {
			setSelectedBean(rootBean);
			if (clickListener != null && clicked) {
				 clicked = false;
				 clickListener.onPointClick(downX, downY);
			  }
		}
		 // 绘制两个小点（如果需要）
		ArrayList<Integer> subcolors = rootBean.getArSubColor();
		int bgcolor = rootBean.getBgColor();
		float leftx = margin + offsetX +8+smallRadius;
		float lefty = margin + offsetY +8+smallRadius;
		float Rightx = viewWidth - margin + offsetX;
		float Righty = margin + offsetY;
		drawSubColorDots(canvas, subcolors,bgcolor,leftx, lefty, Rightx, Righty);
      }
        
        //绘制多个layer层的数据集合
        drawColumns(canvas,viewWidth);
        // 显示帮助矩形框
        drawHelp(canvas,viewWidth,viewHeight);
        
    }

    /**
     * Returns the baseline y, relative to the rect's top, that centres the text vertically. top is
     * negative: with height 80, top -28 and bottom 7, the text is 35 tall and the baseline lands
     * at 22.5 + 28 = 50.5.
     */
    public final float getBaselineOffset(Paint paint, RectF rect) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        return (rect.height() - textHeight) / 2 - fontMetrics.top;
    }

    /**
     * Index 0 draws a small dot at (sdotx, sdoty) and index 1 a large dot at (ldotx, ldoty); a
     * null entry, a missing index or a color equal to bgcolor draws nothing.
     */
    public final void drawSubColorDots(Canvas canvas,ArrayList<Integer> arSubColors,int bgcolor,float sdotx, float sdoty, float ldotx, float ldoty) {
        // 假设subarSubColors的0索引颜色用于小点，1索引颜色用于大点
    	if(arSubColors!=null && arSubColors.size()>0){
    		//这里判断颜色如果等于背景颜色的话就不画
    		if(arSubColors.get(0)!=null && arSubColors.get(0) != bgcolor){//绘制第一个点
    			// 绘制小点
    			yellowDotPaint.reset();
    			yellowDotPaint.setAntiAlias(true);
    			String yellowcolor= DeviceModelUtils.toHexColor(arSubColors.get(0));
    			yellowDotPaint.setColor(Color.parseColor(yellowcolor));
    			yellowDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    			yellowDotPaint.setStrokeWidth(2f);
    			canvas.drawCircle(sdotx, sdoty, smallRadius, yellowDotPaint);
    		}
    		
    		if(arSubColors.size()>1
    				&& arSubColors.get(1)!=null && arSubColors.get(1)!=bgcolor){//绘制第二个点
    			//绘制大点
    			redDotPaint.reset();
    			redDotPaint.setAntiAlias(true);
    			String redcolor = DeviceModelUtils.toHexColor(arSubColors.get(1));
    			redDotPaint.setColor(Color.parseColor(redcolor));
    			redDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    			redDotPaint.setStrokeWidth(2f);
    			canvas.drawCircle(ldotx,ldoty, largeRadius, redDotPaint);
    		}
    	}
        
    }
    
	  //计算文本宽度（每个字符宽度向上取整后累加）
    public static int measureTextWidth(Paint paint, String text) {
        float textwidth = 0;
        // Null or empty text measures 0, which makes the help box just 40 px wide.
        if (text == null || text.equals("")) {
            return (int) textwidth;
        }
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            textwidth += Math.ceil(widths[j]);
        }
        return (int) textwidth;
    }
    
    @SuppressLint("ClickableViewAccessibility") 
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // ACTION_DOWN never arrives here because dispatchTouchEvent consumes it; the offset is
        // always relative to the press point saved there.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
	        if (event.getAction() == MotionEvent.ACTION_MOVE) {
	            // The pan follows the finger from the last committed offset: saved 100, press at x
	            // 200 and finger at 260 give offsetX 160.
	            offsetX = savedOffsetX + (x - downX);
	            offsetY = savedOffsetY + (y - downY);
	            // Redraws only after the 20 px slop is left, so small jitter does not pan visibly
	            // even though the offset is updated.
	            if(Math.abs(downX - x) > 20 || Math.abs(downY  - y) > 20) {
	            	invalidate();
	            }
	        } else if (event.getAction() == MotionEvent.ACTION_UP){
	            // Commits the pan so the next drag continues from here.
	            savedOffsetX = offsetX;
	            savedOffsetY = offsetY;
	        }
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setonDownActionListener(OnPointClickListener listener){
		clickListener = listener;
	}
}
