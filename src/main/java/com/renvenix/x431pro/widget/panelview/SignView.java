/*
 * Signature pad: each finger-down starts a new Path and each move extends the latest one. onDraw
 * paints a caption, a baseline and a date beneath the strokes. onMeasure places the caption, line
 * and date from the view size, so the text positions follow layout. The paths list is locked on
 * itself because SaveTask captures the drawing on a worker thread through captureBitmap while the
 * UI thread may add strokes. The static accessors give SaveTask and the result runnables the
 * directory, path, bitmap and handler.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.util2.CommonUtils;
import app.util5.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class SignView extends View {
    /**
     * 画笔
     */
    public Paint paint;
    public ArrayList<Path> paths;

    public int lineColor = Color.BLACK;
    public int lineWidth = 10;
    public Context context;
    public int viewWidth;
    public int viewHeight;

    /**
     * 签名提示相关
     */
    public String customerSignature ;// 客户签名
    public String dateText; // 时间
    public Paint textPaint; // 笔

    public int textX;
    public int textY;
    public int lineStartX;
    public int lineY;
    public int dateX;
    public int dateY;

    public Paint linePaint;

    /**
     * On shared external storage; every save overwrites the same temp.png.
     */
    public final String saveDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator
            + "signPng" + File.separator;
    public final String savePath = saveDir + "temp.png";
    /**
     * Bound to the looper of the thread that constructs the view, so results posted to it run on
     * that thread.
     */
    public Handler handler = new Handler();

    public SignView(Context context) {
        super(context);
        initView(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public static String getSaveDir(SignView view) {
        return view.saveDir;
    }

    public static String getSavePath(SignView view) {
        return view.savePath;
    }

    public static Bitmap captureBitmap(SignView view) {
        return view.getImageBitmap();
    }

    public static Handler getHandler(SignView view) {
        return view.handler;
    }

    public void clearSignature() {
        synchronized (paths) {
            // Removing the list from itself empties it, the same as clear().
            paths.removeAll(paths);
        }
        invalidate();
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        customerSignature = context.getResources().getString(R.string.customer_signature);
        // The date is fixed when the view is built and does not change while it lives.
        dateText = context.getResources().getString(R.string.my_customer_car_date) + "  " + AppUtils.formatDate(System.currentTimeMillis(),
                "dd/MM/yyyy");
        if (attrs != null) {
            // 获取attrs文件配置
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SignView);
            lineColor = typeArray.getColor(0, Color.BLACK);
            lineWidth = typeArray.getColor(1, 10);
            typeArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A corner radius of 50 rounds the joints between the short segments added on each move,
        // which smooths the stroke.
        CornerPathEffect effects = new CornerPathEffect(50);
        paint.setPathEffect(effects);
        paths = new ArrayList<Path>();

        // Caption and date use 45 sp in landscape and 30 sp in portrait.
        int size = CommonUtils.isLandscape(context) ? 45 : 30;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources()
                .getDisplayMetrics()));
        textPaint.getFontMetrics();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(3);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(customerSignature, textX, textY, textPaint);
        // The baseline runs a fixed 1000 px from the end of the caption.
        canvas.drawLine(lineStartX, lineY, lineStartX + 1000, lineY, linePaint);
        canvas.drawText(dateText, dateX, dateY, textPaint);
        // Locking stops a stroke from being added mid-iteration while a worker-thread capture is
        // drawing.
        synchronized (paths) {
            if (paths != null && paths.size() > 0) {
                for (Path p : paths) {
                    canvas.drawPath(p, paint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For a 1000x700 view, the caption sits at x 50 and y 400. The line starts after the
        // caption's width, half its text height lower. The date ends 300 px in from the right
        // edge, its text height plus 80 px below the line.
        textX = viewWidth / 20;
        textY = viewHeight * 4 / 7;
        Rect rect = new Rect();
        textPaint.getTextBounds(customerSignature, 0, customerSignature.length(), rect);
        lineStartX = textX + rect.width();
        lineY = textY + rect.height() / 2;
        textPaint.getTextBounds(dateText, 0, dateText.length(), rect);
        dateX = (viewWidth - rect.width() - 300);
        dateY = lineY + rect.height() + 80;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path p = new Path();
            p.moveTo(event.getX(), event.getY());
            synchronized (paths) {
                paths.add(p);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            synchronized (paths) {
                // Each move adds a straight segment to the newest path, the one started by the
                // last ACTION_DOWN.
                Path data = paths.get(paths.size() - 1);
                data.lineTo(event.getX(), event.getY());
            }
            // Only moves request a redraw, so a bare touch-down shows nothing yet.
            invalidate();
        }
        // Returning true claims the gesture so that move events keep arriving.
        return true;
    }

    /**
     * Every path shares one paint, so this recolours all strokes on the next draw; no redraw is
     * requested here.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
    }

    /**
     * 获取绘制图片
     */
    private Bitmap getImageBitmap() {
        // RGB_565 has no alpha, so the background, or white when there is none, gives the capture
        // an opaque base before draw adds the text and strokes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片
     *
     */
    public void saveSignature(final SaveCallback callback) {
        // Each call starts its own thread; the callback then arrives through the view's handler.
        new Thread(new SaveTask(this, callback)).start();
    }

    /**
     * 结果回调接口
     *
     */
    public interface SaveCallback {
        void onSaveResult(boolean isSuccess, String filePath);
    }
}
