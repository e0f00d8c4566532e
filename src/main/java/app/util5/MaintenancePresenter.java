/*
 * Signs the user in through a browser flow and then opens the service screen for a fragment.
 * attachFragment is the entry point: it stores the fragment, shows a loading dialog tagged
 * "MaintainancePersenter", then calls login when there is no credentials manager, or
 * fetchServiceRecords when there is one. login builds the manager, stores the returned
 * credentials, then calls fetchServiceRecords. That method saves the access token to preferences
 * and starts DigitalerServiceActivity. The fragment, credentials manager and handler are shared
 * state on one process-wide instance.
 */
package app.util5;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.digitalerservice.DigitalerServiceActivity;

import app.core.util.PreferenceStore;
import app.net.RequestBase;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.util3.ToastUtils;
import app.util4.Logger;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;

public class MaintenancePresenter extends RequestBase {

    /**
     * Bound to the main looper so that dialog and toast calls made from sign-in callbacks run on
     * the UI thread.
     */
    public Handler mainHandler;

    /**
     * Set only by buildAuthConfig, and cleared by disposeAuthClient or a failed login; null makes
     * the next attachFragment start a fresh login.
     */
    public CredentialsManager authClient;

    /**
     * Must be set through attachFragment before login or fetchServiceRecords run, because both use
     * it; the callbacks skip UI work once it is no longer added.
     */
    public Fragment fragment;

    public static MaintenancePresenter instance;

    public MaintenancePresenter(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the shared instance lazily, on the application context rather than a fragment's, and
     * locks only while the instance is still null.
     */
    public static MaintenancePresenter getInstance() {
        if (instance == null) {
            synchronized (MaintenancePresenter.class) {
                if (instance == null) {
                    instance = new MaintenancePresenter(GDApplication.getAppContext());
                }
            }
        }
        return instance;
    }


    public final void fetchServiceRecords() {
        // Requests stored credentials using the same scope text that login asks for; the result
        // arrives in a callback, so nothing after this call waits for it.
        authClient.getCredentials("create:service-record create:service-record-history-request get:vehicle-operations", 50, new BaseCallback<Credentials, CredentialsManagerException>() {
            @Override
            public void onFailure(final CredentialsManagerException error) {
                if (fragment.isAdded()) {
                    // Clears the stored credentials and the manager, so the next attachFragment
                    // goes back through login instead of reusing them.
                    disposeAuthClient();
                    Logger.log("MaintainancePersenter", error.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog2.dismissByTag(fragment.getActivity(), "MaintainancePersenter");
                            ToastUtils.show(fragment.getActivity(), error.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final Credentials result) {
                if (fragment.isAdded()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog2.dismissByTag(fragment.getActivity(), "MaintainancePersenter");
                        }
                    });

                    // The token is saved before the activity starts, so it is already in
                    // preferences, where getAccessToken reads it, when the new screen opens.
                    saveAccessToken(result.getAccessToken());
                    openServiceActivity();
                }


            }
        });


    }

    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
        // Every callback path dismisses the dialog by this same tag, so the tag strings must
        // match.
        LoadingDialog2.showWithTips(fragment.getActivity(), "MaintainancePersenter");
        if (authClient == null) {
            login();
        } else {
            fetchServiceRecords();
        }
    }

    public void saveAccessToken(String token) {
        // Overwrites any earlier token under the OeAccessToken key, which getAccessToken reads.
        PreferenceStore.getInstance(context).putString("OeAccessToken", token);
    }

    public void disposeAuthClient() {
        if (this.authClient != null) {
            this.authClient.clearCredentials();
            this.authClient = null;
        }
    }

    public String getAccessToken() {
        // Returns an empty string when no token has been saved.
        return PreferenceStore.getInstance(context).getString("OeAccessToken", "");
    }

    /**
     * Builds the account from string resources and, as a side effect, replaces authClient with a
     * new credentials manager backed by shared preferences; login depends on this so
     * saveCredentials has a target.
     */
    public final Auth0 buildAuthConfig() {
        Auth0 account = new Auth0(GDApplication.getAppContext().getString(R.string.com_auth0_client_id), GDApplication.getAppContext().getString(R.string.com_auth0_domain));
        account.setLoggingEnabled(GDApplication.isDebug());
        account.setOIDCConformant(true);
        AuthenticationAPIClient apiclient = new AuthenticationAPIClient(account);
        SharedPreferencesStorage _SharedPerferenceStorageManager = new SharedPreferencesStorage(GDApplication.getAppContext());
        authClient = new CredentialsManager(apiclient, _SharedPerferenceStorageManager);
        return account;
    }

    public void login() {
        WebAuthProvider.Builder webAuth = WebAuthProvider.login(buildAuthConfig());

        // The redirect URI comes from resources, and the scope matches the text
        // fetchServiceRecords requests, so the stored credentials cover that later call.
        webAuth.withRedirectUri(fragment.getString(R.string.com_auth0_redirect_uri));
        webAuth.withScope("create:service-record create:service-record-history-request get:vehicle-operations");
        webAuth.withResponseType(5);
        webAuth.useFullscreen(AppUtils.isSupportedDevice(context));

        webAuth.start(fragment.getActivity(), new AuthCallback() {
            @Override
            public void onFailure(final AuthenticationException error) {

                // Dropping the manager makes the next attachFragment call login again.
                authClient = null;
                Logger.log("MaintainancePersenter", error.getMessage());

                // Clearing the manager and logging happen even when the fragment is gone; only the
                // UI work is skipped.
                if (!fragment.isAdded()) return;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), error.getMessage());

                        LoadingDialog2.dismissByTag(fragment.getActivity(), "MaintainancePersenter");
                    }
                });
            }

            @Override
            public void onSuccess(final Credentials result) {

                if (!fragment.isAdded()) return;

                // Runs before the null check below, so a null result reaches authClient.saveCredentials before
                // the error dialog is shown.
                authClient.saveCredentials(result);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        LoadingDialog2.dismissByTag(fragment.getActivity(), "MaintainancePersenter");

                        // A missing result, token or expiry stops the flow with a server-error
                        // dialog, and records are not fetched.
                        if (result == null || result.getAccessToken() == null || result.getExpiresAt() == null) {
                            MessageDialog builder = new MessageDialog(fragment.getActivity());
                            builder.showMessage(
                                    fragment.getString(R.string.dialog_title_default),
                                    fragment.getString(R.string.server_error)
                            );
                            return;
                        }

                        // The fetch starts on the main thread, after the dialog for this step has
                        // been dismissed.
                        fetchServiceRecords();
                    }
                });
            }
        });
    }

    public final void openServiceActivity() {
        // Uses the fragment's activity as the launching context; fetchServiceRecords calls this
        // only after checking that the fragment is added.
        Intent intent = new Intent(fragment.getActivity(), DigitalerServiceActivity.class);
        fragment.getActivity().startActivity(intent);
    }


    public static boolean isServiceAvailable(Context context) {
        // True only when the device is a supported device or a supported variant, and the current
        // locale equals SERVICE_LOCALE ignoring case.
        return (AppUtils.isSupportedDevice(context) || AppUtils.isSupportedDeviceVariant(context)) && LocaleConstants.SERVICE_LOCALE.equalsIgnoreCase(LocaleUtils.getCurrentLocale());
    }
}
