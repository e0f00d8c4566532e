/*
 * Draws a code string onto a 300 by 100 bitmap as a captcha. For each character, createCaptcha
 * first randomizes the shared paint and advances the cursor fields, then draws the character; it
 * finishes by adding three noise lines. The cursor fields are instance state, so createCaptcha
 * resets them before drawing.
 */
package app.util5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {

	public Random random = new Random();;
	public StringBuilder colorBuilder = new StringBuilder();;
	public int charX, charY;;

	/** 获得一个随机的颜色 */
	public final int randomColor() {
		int temp = 0;
		colorBuilder.delete(0, colorBuilder.length());
		for (int i = 0; i < 3; i++) {
			// Each channel is 0 to 254, and a one-digit hex value is zero-padded, so 10 gives "0a"
			// and the color string always has six hex digits after the "#".
			temp = random.nextInt(255);
			String str = Integer.toHexString(temp);
			if (str.length() == 1) {
				str = "0" + str;
			}
			colorBuilder.append(str);
		}
		String colorValue = "#" + colorBuilder.toString();
		return Color.parseColor(colorValue);
	}

	/** 生成一个随机验证码 */
	public Bitmap createCaptcha(String code) {
		charX = charY = 0;
		// 创建画布
		Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 绘制画布背景
		canvas.drawColor(Color.rgb(223, 223, 223));
		// 创建画笔
		Paint paint = new Paint();
		paint.setTextSize(60);
		// 绘制每一个字符
		for (int i = 0; i < code.length(); i++) {
			// 随机化画笔
			randomizePaint(paint);
			// 坐标自增随机值
			moveCursor();
			// 绘制字符
			canvas.drawText("" + code.charAt(i), charX, charY, paint);
		}
		// 绘制干扰线
		for (int i = 0; i < 3; i++) {
			// The noise lines reuse the character paint, so each line overwrites the color left by
			// the last character.
			drawNoiseLine(canvas, paint);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	// 绘制干扰线
	public final void drawNoiseLine(Canvas canvas, Paint paint) {
		// 设置颜色、坐标
		int color = randomColor();
		int startX = random.nextInt(300);
		int startY = random.nextInt(100);
		int stopX = random.nextInt(300);
		int stopY = random.nextInt(100);
		// 设置干扰线宽度、颜色
		paint.setStrokeWidth(1);
		paint.setColor(color);
		// 绘制干扰线
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	// 随机化画笔
	public final void randomizePaint(Paint paint) {
		paint.setColor(randomColor());
		paint.setFakeBoldText(random.nextBoolean()); // true为粗体，false为非粗体
		// Skew is 0.0 to 1.0 in steps of 0.1, and a random sign is then applied to it.
		float skewX = random.nextInt(11) / 10f;
		skewX = random.nextBoolean() ? skewX : -skewX;
		paint.setTextSkewX(skewX); // float类型参数，负数表示右斜，正数左斜
	}

	/** 把绘制坐标自增随机值 */
	public final void moveCursor() {
		// X accumulates, so the first character sits at 40 to 69 and each later one lands 40 to 69
		// further right. The baseline Y is picked anew each time, from 70 to 84.
		charX += 40 + random.nextInt(30);
		charY = 70 + random.nextInt(15);
	}
}
