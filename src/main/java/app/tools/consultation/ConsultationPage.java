package app.tools.consultation;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.other.ProductNewsActivity;

/** The in-app product consultation (news) page. */
public class ConsultationPage {
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ProductNewsActivity.class));
    }
}
