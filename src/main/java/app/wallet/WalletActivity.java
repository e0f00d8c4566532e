package app.wallet;

import android.app.Activity;

public class WalletActivity extends Activity {
}
