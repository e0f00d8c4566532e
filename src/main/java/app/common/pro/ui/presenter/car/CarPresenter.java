package app.common.pro.ui.presenter.car;

import android.view.View;

/** The car icon page's click handler: its category buttons and its VIN scan, VIN input and QR code entries. */
public abstract class CarPresenter implements View.OnClickListener {
}
