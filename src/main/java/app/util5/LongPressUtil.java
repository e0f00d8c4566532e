/*
 * Arms a delayed long-press task when a finger goes down on a view and cancels it when the finger
 * lifts, the gesture is cancelled, or the finger drifts too far, so the listener fires only for a
 * press held in place for the whole delay. attachLongPress replaces any touch listener already on
 * the view with a LongPressTouchListener. The given Handler runs the task, and the inner Runnable
 * reads its owner's view and listener when it fires.
 */
package app.util5;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 处理长按事件的工具类
 */
public class LongPressUtil {
	public static void attachLongPress(Handler handler, View view,
			long longPressDelay, View.OnLongClickListener longClick) {
		view.setOnTouchListener(new LongPressTouchListener(handler,
				longPressDelay, longClick, view));
	}

	/**
	 * 监听长按事件的触摸监听器
	 */
	private static final class LongPressTouchListener implements
			View.OnTouchListener {
		private final Handler handler;
		private final View view;
		private final long delayMillis;
		private final View.OnLongClickListener listener;
		private int lastX;
		private int lastY;
		private int touchSlop;
		private Runnable longPressTask;
		private long downTime;
		private long upTime;

		public LongPressTouchListener(Handler handler, long delayMillis,
				View.OnLongClickListener listener, View view) {
			this.handler = handler;
			this.delayMillis = delayMillis;
			this.listener = listener;
			this.view = view;
			// Measured in the same units as the event coordinates; movement of more than 50 on
			// either axis from the press point cancels the press.
			touchSlop = 50;
			downTime = System.currentTimeMillis();
			upTime = System.currentTimeMillis();
			longPressTask = new LongPressRunnable(this);
		}

		/**
		 * @param view
		 *            The view the touch event has been dispatched to.
		 * @param event
		 *            The MotionEvent object containing full information about
		 *            the event.
		 * @return 按下到抬起的时长不小于长按延时时返回true
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int endX = (int) event.getX();
			int endY = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				// 如果已经开始长按，再次ACTION_DOWN时去除长按事件
				handler.removeCallbacks(longPressTask);
				// The press point is stored only on DOWN, so MOVE measures the drift from where
				// the finger first landed, not from the previous move.
				lastX = endX;
				lastY = endY;
				handler.postDelayed(longPressTask, delayMillis);
				break;

			case MotionEvent.ACTION_MOVE:
				if (Math.abs(lastX - endX) > touchSlop
						|| Math.abs(lastY - endY) > touchSlop) {
					// 超过滑动范围，去除长按事件
					handler.removeCallbacks(longPressTask);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				upTime = System.currentTimeMillis();
				handler.removeCallbacks(longPressTask);
				break;
			case MotionEvent.ACTION_UP:
				upTime = System.currentTimeMillis();
				handler.removeCallbacks(longPressTask);
				upTime = System.currentTimeMillis();
				handler.removeCallbacks(longPressTask);
				break;
			}
			// True only after an UP or CANCEL that ends a held press: with a 500 ms delay, down at
			// 1000 and up at 1700 gives 700 >= 500 and the event is consumed. During DOWN and
			// MOVE, upTime still belongs to an earlier gesture, so the difference is negative and
			// the event passes on.
			return (upTime - downTime) >= delayMillis;
		}

		/**
		 * 触发长按事件的Runnable类
		 */
		private static class LongPressRunnable implements Runnable {

			private final LongPressTouchListener owner;

			public LongPressRunnable(LongPressTouchListener owner) {
				this.owner = owner;
			}

			@Override
			public void run() {
				if (owner.listener != null) {
					owner.listener.onLongClick(owner.view);
					// After the long click runs, the view's pressed state is cleared; a null
					// listener skips both steps.
					owner.view.setPressed(false);
				}
			}

		}
	}
}
