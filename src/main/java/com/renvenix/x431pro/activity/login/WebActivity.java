package com.renvenix.x431pro.activity.login;

import com.renvenix.x431pro.activity.MineModelActivity;

/**
 * Web page screen of the payment dialogs: shows the fragment named by the "fragmentName" extra
 * with the "title" and the "urlkey" page, as MineModelActivity hosts its web fragments.
 */
public class WebActivity extends MineModelActivity {
}
