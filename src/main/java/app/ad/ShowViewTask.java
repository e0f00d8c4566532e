/*
 * Runnable that BannerAdListener posts once a banner ad is received; it makes the listener's group
 * visible again.
 */
package app.ad;

import android.view.View;

public class ShowViewTask implements Runnable {
    private final BannerAdListener bannerAdListener;

    public ShowViewTask(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void run() {
        bannerAdListener.group.setVisibility(View.VISIBLE);
    }
}
