/*
 * Opens the private user_info preferences for the given context.
 */
package app.util4;

import android.content.Context;

public class UserInfoStore {

	public UserInfoStore(Context context) {
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}
}
