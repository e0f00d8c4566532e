package com.renvenix.x431pro.activity.login;

import android.app.Activity;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CountrySelectActivity extends Activity {
}
