/*
 * Shows a web page's custom view, such as fullscreen video, on top of the current activity's
 * content view, and puts the screen back as it was when the view is hidden. onShowCustomView saves
 * the content view's system UI visibility and the requested orientation, adds the view at full
 * size, applies immersiveFlags and allows user rotation. onHideCustomView removes the view,
 * restores the saved values and notifies the WebView's callback. customView is the shared flag
 * between the two: while it is set, another show request hides instead. The client also supplies a
 * small default video poster and answers page permission requests.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the PromotionView, this help with showing the video in full screen and showing
 * default poster.
 */
public class FullscreenChromeClient extends WebChromeClient {
    /**
     * View received in onShowCustomView; it is cleared again in onHideCustomView, and
     * onShowCustomView checks it to decide between showing and hiding.
     */
    public View customView;
    /**
     * Content view system UI visibility saved in onShowCustomView before immersiveFlags replace
     * it; onHideCustomView restores it.
     */
    public int originalUiVisibility;
    /**
     * Requested orientation saved before it is switched to SCREEN_ORIENTATION_USER, restored on
     * hide.
     */
    public int originalOrientation;
    /**
     * Callback from the WebView; called once on hide and then cleared, so a second hide does not
     * call it again.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Layout-stable, hide-navigation and fullscreen system UI flags, built once in the static
     * block and used by both show and fillScreen.
     */
    public static final int immersiveFlags;

    static {
        int temp = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        try {
            // SYSTEM_UI_FLAG_IMMERSIVE is added only on KitKat and later; if this step throws, the
            // base flags are still stored.
            temp |= (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE : 0;
        } catch (Exception e) {
            Logger.warn("Failed applying view flag");
        }
        immersiveFlags = temp;
    }

    public FullscreenChromeClient() {
        super();
    }

    /**
     * Stretches customView to fill its parent by zeroing margins and using MATCH_PARENT, then
     * applies the immersive flags again. The cast assumes FrameLayout.LayoutParams; any exception,
     * including a failed cast, is caught and logged.
     */
    private void fillScreen() {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (customView != null && activity != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                customView.setLayoutParams(layoutParams);
                final ViewGroup contentView = ViewUtils.getContentView(activity);
                if (contentView != null) {
                    contentView.setSystemUiVisibility(immersiveFlags);
                }
            }
        } catch (Exception e) {
            Logger.warn("Failed updating video controls");
        }
    }

    /**
     * Static entry point for the visibility listener created in onShowCustomView.
     */
    private static void applyFullscreen(FullscreenChromeClient view) {
        view.fillScreen();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        try {
            // Returned when a video has no poster of its own.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Logger.warn("Failed generating video poster");
        }
        return null;
    }

    @Override
    public void onHideCustomView() {
        try {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                final ViewGroup rootView = ViewUtils.getContentView(activity);
                if (rootView != null) {
                    // The view is removed before the field is cleared, so removeView receives the
                    // view that was added.
                    rootView.removeView(customView);
                    customView = null;
                    rootView.setSystemUiVisibility(originalUiVisibility);
                    // The saved orientation is restored, and applied again at the end so the
                    // original orientation is what remains.
                    activity.setRequestedOrientation(originalOrientation);
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                    customViewCallback = null;
                    activity.setRequestedOrientation(originalOrientation);

                }
            }
        } catch (Exception e) {
            Logger.warn("Failed hide webview custom view");
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        try {
            // Below Android M the request is neither granted nor denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final List<String> granted = new ArrayList<>();
                // Only protected media ID is granted. For example, [video capture, protected media
                // ID] grants only protected media ID, while [audio capture] alone is denied.
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
                        granted.add(resource);
                    }
                }
                if (granted.isEmpty()) {
                    request.deny();
                } else {
                    request.grant(granted.toArray(new String[0]));
                }
            }
        } catch (Exception e) {
            Logger.warn("Failed permission request");
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            // A show request while a view is already up hides the current view; the new view is
            // not shown.
            if (this.customView != null) {
                onHideCustomView();
            } else {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    this.customView = view;
                    final ViewGroup rootView = ViewUtils.getContentView(activity);
                    if (rootView != null && this.customView != null) {
                        // The current state is saved before it is changed, because
                        // onHideCustomView restores exactly these values.
                        originalUiVisibility = rootView.getSystemUiVisibility();
                        originalOrientation = activity.getRequestedOrientation();
                        customViewCallback = callback;
                        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        rootView.addView(customView, params);

                        rootView.setSystemUiVisibility(immersiveFlags);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                        // When the system changes UI visibility, for example when the bars
                        // reappear after a touch, fillScreen applies the immersive flags again.
                        customView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                FullscreenChromeClient.applyFullscreen(FullscreenChromeClient.this);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("Failed show webview custom view");
        }
    }
}
