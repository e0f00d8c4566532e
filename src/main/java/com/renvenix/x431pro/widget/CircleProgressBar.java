/*
 * A circular progress view that draws a grey full ring, a coloured arc over it whose sweep is
 * progress out of maxProgress, and a percentage label in the middle. The constructor reads sizes
 * and colour from XML attributes before building the paints, because initPaints takes stroke
 * width, colour and text size from those fields. setRingSize changes the sizes and rebuilds the
 * paints for the same reason. setProgress stores the value and posts a redraw, and onDraw centres
 * everything on the view.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.x431.diag.R;

public class CircleProgressBar extends View {
    public Paint arcPaint; //画圆弧的画笔
    public Paint textPaint;    //画文字的画笔
    public int centerX;//X轴的中心
    public int centerY;//Y轴的中心
    public float arcRadius;//圆弧的半径
    public float strokeWidth;//圆弧的宽度
    public String text;//这是要画的文字
    public float textWidth;
    public float textHeight;
    public int maxProgress = 100;//圆弧的最大值，默认为100
    public int progress;//圆弧的当前值
    public float innerRadius;
    public int progressColor;
    public int textColor;
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化自定义参数
        this.initAttributes(context, attrs);
        //初始化画笔
        this.initPaints();
    }
    /**
     * 初始化画笔
     */
    public final void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);//抗锯齿
        arcPaint.setColor(progressColor);//画笔颜色
        arcPaint.setStyle(Paint.Style.STROKE);//画笔的风格：空心
        arcPaint.setStrokeWidth(strokeWidth);//画笔的宽度
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStyle(Paint.Style.FILL);//画笔的风格：实心
        textPaint.setColor(textColor);//画笔颜色
        // Text size is half the inner radius, so a 30 px inner radius gives 15 px text.
        textPaint.setTextSize(innerRadius/2);//字体大小
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The full line height, used in onDraw to push the baseline down for rough vertical
        // centring.
        textHeight = (int)(Math.ceil(fm.descent - fm.ascent));
    }

    public void setRingSize(int innerRadius, int arcWidth){
        this.innerRadius =  innerRadius;
        this.strokeWidth = arcWidth;
        // The stroke is centred on arcRadius, so its inner edge lands on innerRadius: inner 30 and
        // width 10 give radius 35 and a ring from 30 to 40.
        arcRadius = innerRadius + arcWidth / 2f;
        initPaints();
    }

    /**=========================================================
     * 
     * 根据xml的设定获取半径、圆弧宽度、颜色
     * 
     * @param context
     * @param attrs
     *========================================================*/
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.roundedimageview, 0, 0);
        // Values come from the roundedimageview styleable by index, with 30 and 10 as fallbacks
        // when unset.
        innerRadius = a.getDimension(3, 30);//半径
        strokeWidth = a.getDimension(5, 10);
        a.getColor(2, -1);
        progressColor = a.getColor(4, -1);//颜色
        textColor = progressColor;//颜色
        arcRadius = innerRadius + strokeWidth/2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        centerX = getWidth()/2; //获取圆心的x坐标
        centerY = getHeight()/2; //获取圆心的y坐标
        //画出圆环（这个范围内是圆环的内切正方形）
        RectF oval = new RectF();
        oval.left = (centerX - arcRadius);
        oval.top = (centerY - arcRadius);
        oval.right = arcRadius*2 + (centerX - arcRadius);
        oval.bottom = arcRadius*2 + (centerY - arcRadius);
        Paint maxArcPaint = new Paint(arcPaint);
        int maxCorlor = getResources().getColor(R.color.grey_01);
        maxArcPaint.setColor(maxCorlor);
        canvas.drawArc(oval, -90, 360, false, maxArcPaint); //画整圆，-90是以弧从正上方开始画
        // At 0 or below only the grey ring is drawn, with no arc and no label.
        if(progress > 0) {
            RectF arcstroken = new RectF();
            arcstroken.left = (centerX - arcRadius);
            arcstroken.top = (centerY - arcRadius);
            arcstroken.right = arcRadius * 2 + (centerX - arcRadius);
            arcstroken.bottom = arcRadius * 2 + (centerY - arcRadius);
            canvas.drawArc(arcstroken, -90, (float) progress / maxProgress * 360, false, arcPaint); //画圆弧，-90是以弧从正上方开始画，progress*360/maxProgress)是设置当前的进度扫过的角度
            //画出文字
            String temp = this.progress + "%";
            textWidth = textPaint.measureText(temp, 0, temp.length());
            // The label is centred horizontally by its measured width, and the baseline sits a
            // quarter of the line height below centre.
            canvas.drawText(temp,centerX-textWidth/2,centerY+textHeight/4,textPaint);
        }
    }

    /**=========================================================
     * 
     * 设置进度
     * 
     * @param progress
     *========================================================*/
    public void setProgress(int progress) {

        this.progress = progress;
        postInvalidate();
    }

    public void setText(String text){
        this.text = text;
        postInvalidate();
    }
}
