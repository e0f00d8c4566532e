package com.renvenix.x431pro.activity.login;

/**
 * First step of the registration (RegistStepViews step 0), opened from the register reminder on
 * the home screen: the account registration form of RegisterActivity.
 */
public class RegistActivity extends RegisterActivity {
}
