package com.renvenix.x431pro.activity.golo.others;

import android.content.IntentFilter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class GoloIntentFilter extends IntentFilter {
}
