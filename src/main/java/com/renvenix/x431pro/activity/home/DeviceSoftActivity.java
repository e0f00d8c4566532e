package com.renvenix.x431pro.activity.home;

import android.app.Activity;

public class DeviceSoftActivity extends Activity {
}
