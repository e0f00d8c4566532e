/*
 * Builds addresses for the diagnostic community web pages and opens them in
 * DiagnosticCommunityActivity, either for the car currently being diagnosed, for car fields given
 * by the caller, or for sharing a screenshot. Access depends on a boolean preference that is off
 * by default, plus a check that the caller is a diagnose fragment. The share helpers add a
 * community entry to a share menu list and later recognise that entry by comparing its label with
 * the same string resource, so both places must use that resource.
 */
package app.diagnose.community;

import android.app.Activity;
import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.module.diagnosticCommunity.DiagnosticCommunityActivity;

import app.core.util.PreferenceStore;
import app.config.AppConstants;
import app.core.main.logic.WebUrls.UrlBuilder;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.share.ShareItem;
import app.util5.CarInfo;

import java.util.ArrayList;

public class CommunityUtil {

    public static void reportEvent(String eventName) {

    }

    public static String getServiceUrl() {
        return UrlBuilder.getUrl(AppConstants.Endpoints.diagbbsHome);
    }

    public static boolean isCommunityEnabled(Context context) {
        // Reads the key enable_diagnostic_community; if the key was never stored, the default
        // false keeps the community hidden.
        return PreferenceStore.getInstance(context).getBoolean("enable_diagnostic_community", false);
    }

    public static class CommunityLauncher {
        public static String getHomeUrl() {
            return UrlBuilder.getUrl(AppConstants.Endpoints.diagbbsExperience);
        }

        /**
         * The four car fields are passed to UrlBuilder as key and value pairs appended to the
         * experience page address, so the order of the arguments matters.
         */
        public static String buildCarParams(String carSerial, String carSerialName, String carModel, String carYear) {
            return UrlBuilder.buildWithParams(getHomeUrl(),
                    "carSerial", carSerial,
                    "carSerialName", carSerialName,
                    "carModel", carModel,
                    "carYear", carYear);
        }

        public static void openCommunityForCurrentCar(Activity activity) {
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            // When no car info comes back, nothing opens and the caller gets no signal.
            if(carInfo != null) {
                // Passes null where openCommunityShare passes a screenshot path.
                DiagnosticCommunityActivity.start(activity, buildCarParams(carInfo.getCar_series(),
                        carInfo.getCarName(), carInfo.getModel(), carInfo.getYear()), null);
            }
        }

        public static void openCommunityForCar(Activity activity, String carSerial, String carSerialName, String carModel, String carYear) {
            DiagnosticCommunityActivity.start(activity, buildCarParams(carSerial, carSerialName, carModel, carYear), null);
        }

        public static boolean isAvailableFor(Context context, BaseFragment baseFragment) {
            // Both conditions must hold; a null fragment fails instanceof and yields false.
            return CommunityUtil.isCommunityEnabled(context) &&
                    baseFragment instanceof BaseDiagnoseFragment;
        }
    }

    public static class CommunityShare {
        public static String getShareUrl() {
            return UrlBuilder.getUrl(AppConstants.Endpoints.diagbbsShare);
        }

        public static ArrayList<ShareItem> addShareButton(Context context, ArrayList<ShareItem> orgList) {
            // A null list is replaced by a new one so the caller always gets a list that holds the
            // share item; a non-null list is changed in place and returned.
            if (orgList == null) {
                orgList = new ArrayList<>();
            }
            ShareItem item = new ShareItem();
            item.setLabel(context.getString(R.string.diagnostic_community_share_btn_name));
            item.setOrder(R.drawable.diagnostic_community_share_btn);
            item.setSelected(true);
            // The entry is appended after the existing items, and calling this twice adds it
            // twice.
            orgList.add(item);
            return orgList;
        }

        public static void openCommunityShare(Activity activity, String screenshotPath) {
            DiagnosticCommunityActivity.start(activity, getShareUrl(), screenshotPath);
        }

        public static boolean isShareButton(Context context, ShareItem item) {
            // Matches on label text, not on object identity, so any item whose label equals the
            // resource string counts; a null item returns false.
            return item != null && context.getString(R.string.diagnostic_community_share_btn_name).equals(item.getLabel());
        }
    }
}
