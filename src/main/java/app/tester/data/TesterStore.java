package app.tester.data;

import android.content.Context;

import app.ui.menu.FactoryInfoPresenter;

/**
 * The testers list, the last tester and the shop information of a serial number: the same store
 * as FactoryInfoPresenter, under the name the report dialogs use.
 */
public class TesterStore extends FactoryInfoPresenter {

    public TesterStore(Context context) {
        super(context);
    }
}
