package com.renvenix.x431.pro3S;

import android.app.Activity;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WelcomeActivity extends Activity {
}
