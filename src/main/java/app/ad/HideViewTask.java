/*
 * Runnable that BannerAdListener posts when no banner ad arrives; it hides the listener's group
 * with GONE so it no longer takes layout space.
 */
package app.ad;

import android.view.View;

public class HideViewTask implements Runnable {
    private final BannerAdListener bannerAdListener;

    public HideViewTask(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public void run() {
        bannerAdListener.group.setVisibility(View.GONE);
    }
}
