package common.core.app.helper;

import com.renvenix.x431pro.activity.BaseActivity;

import app.home.HomePresenter;

/** Opens the personal center (and the home page's other entries) for a screen: the app's {@link HomePresenter}. */
public class PersonalCenterHelper extends HomePresenter {
    public PersonalCenterHelper(BaseActivity activity) {
        super(activity);
    }
}
