/*
 * Shows an unread-message count on a badge view and listens for broadcasts through its host
 * activity. On the count action it reads the count from the message manager and updates the badge;
 * on a locale-change action it finishes the host and all stacked activities and ends the process.
 * The constructor registers the receiver, so each instance must be paired with unregisterReceiver
 * on the same activity.
 */
package app.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.init.MessageManager;

public class MessageBadge {
	
	public BaseActivity activity;
	public TextView badgeView;

	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The count is read only when a user id is stored; with no user, the badge keeps its
			// current state.
			if (action.equals("mineMessageNumChanged")) {
				String username = PreferenceStore.getInstance(
						getActivity(MessageBadge.this)).getString("user_id", "");
				if (!TextUtils.isEmpty(username)) {
					int msgCount = MessageManager.getInstance(
							getActivity(MessageBadge.this)).getMessageCount();
					// 32 is the only command id that onMessageUpdate acts on.
					onMessageUpdate(32, msgCount);
				}
                             
			}else if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
                  getActivity(MessageBadge.this).finish();
                  ActivityStack.getInstance().finishAll((Context) getActivity(MessageBadge.this));
                  android.os.Process.killProcess(android.os.Process.myPid());
                  System.exit(0);
				}
		}
	};

	public MessageBadge(Activity activity, TextView badgeView) {
		this.activity = (BaseActivity) activity;
		this.badgeView = badgeView;
		registerReceiver();
	}

	public static BaseActivity getActivity(MessageBadge badge) {
		return badge.activity;
	}

	public final void registerReceiver() {
		IntentFilter filter = new IntentFilter();

		// Without a badge view, the count action is not added, so the receiver gets no count
		// broadcasts.
		if (badgeView != null) {
			filter.addAction("mineMessageNumChanged");
		}

		activity.registerReceiver(receiver, filter);
	}

	public void showCount(int count) {
		if (badgeView != null) {
			// A zero or negative count hides the badge entirely instead of showing 0.
			if (count > 0) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(String.valueOf(count));
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	public void onMessageUpdate(int commandId, int msgCount) {
		switch (commandId) {
		case 32:
			if (badgeView != null) {
				showCount(msgCount);
			}
			break;
		default:
			break;
		}
	}

	/** Unregister message receiver */
	public void unregisterReceiver() {
		activity.unregisterReceiver(receiver);
	}
}
