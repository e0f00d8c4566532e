package app.common.pro.ui.presenter.car;

import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class CarPresenter implements View.OnClickListener {
}
