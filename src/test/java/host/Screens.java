package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.car.CarModel;

/** Opens the program's screens from MainActivity's home page as a user does, and finds their parts. */
public final class Screens {

    private Screens() {
    }

    /** The login screen, as the home page's login button opens it. */
    public static LoginActivity openLogin(MainActivity main) {
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew");
        home.onTitleMenuClick(0, null);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The home tile "local diagnose", tapped: the car list in the diagnosis screen MainActivity hosts. */
    public static CarIconFragmentForBms openCarList(MainActivity main) throws InterruptedException {
        View tile = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).traditionalDiagItem.itemView;
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        main.switchActivity(DiagnoseActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        Steps.settle();
        return carList(main.getLocalActivityManager().getCurrentActivity());
    }

    /** The vehicle list the activity shows. */
    public static CarIconFragmentForBms carList(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CarIconFragmentForBms) {
                return (CarIconFragmentForBms) f;
            }
        }
        throw new AssertionError("no vehicle list in " + activity);
    }

    /** The vehicle list's page shown, under its selected tab. */
    public static GridView shownPage(CarIconFragmentForBms list) {
        return (GridView) list.tabViews.get(list.tabViews.keyAt(list.viewPager.getCurrentItem()));
    }

    /** Where the vehicle stands in the list's page, or -1. */
    public static int indexOf(GridView page, String vehicle) {
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            if (vehicle.equals(((CarModel) page.getAdapter().getItem(i)).getSoftPackageId())) {
                return i;
            }
        }
        return -1;
    }
}
