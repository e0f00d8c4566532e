package abbi.io.abbisdk;

import android.os.Bundle;

/** Builds the ActionEvents the capture and preview presenters send to the hub. */
public class ActionMessages {

    public static final String SHOW_LOADING = "show_loading";
    public static final String SHOW_PLAYER = "show_player";
    public static final String HIDE_PLAYER = "hide_player";
    public static final String UPDATE_PLAYER = "update_player";
    public static final String SHOW_CAMPAIGN_LIST = "show_campaign_list";
    public static final String CAPTURE_STATUS = "capture_status";
    public static final String ACTIVE_CHANGED = "active_changed";
    public static final String CAPTURE_CLEARED = "capture_cleared";

    public static ActionEvent showLoading() {
        return new ActionEvent(SHOW_LOADING, null);
    }

    public static ActionEvent hidePlayer() {
        return new ActionEvent(HIDE_PLAYER, null);
    }

    /** A null state shows the player with nothing loaded. */
    public static ActionEvent showPlayer(PlayerState state) {
        Bundle data = new Bundle();
        if (state != null) {
            data.putBoolean("playing", state.isPlaying());
            data.putBoolean("nonSwtStep", state.isNonSwtStep());
            data.putBoolean("showStart", state.isShowStart());
        }
        return new ActionEvent(SHOW_PLAYER, data);
    }

    public static ActionEvent showCampaignList() {
        return new ActionEvent(SHOW_CAMPAIGN_LIST, null);
    }

    public static ActionEvent updatePlayer(boolean playing) {
        Bundle data = new Bundle();
        data.putBoolean("playing", playing);
        return new ActionEvent(UPDATE_PLAYER, data);
    }

    public static ActionEvent status(boolean capturing, String text, boolean success) {
        Bundle data = new Bundle();
        data.putBoolean("capturing", capturing);
        data.putString("text", text);
        data.putBoolean("success", success);
        return new ActionEvent(CAPTURE_STATUS, data);
    }

    public static ActionEvent activeChanged(boolean active) {
        Bundle data = new Bundle();
        data.putBoolean("active", active);
        return new ActionEvent(ACTIVE_CHANGED, data);
    }

    public static ActionEvent forCaptureState(boolean captured, boolean selecting, String text, int state, boolean success) {
        Bundle data = new Bundle();
        data.putBoolean("captured", captured);
        data.putBoolean("selecting", selecting);
        data.putString("text", text);
        data.putInt("state", state);
        data.putBoolean("success", success);
        return new ActionEvent(CAPTURE_STATUS, data);
    }

    public static ActionEvent forCleared() {
        return new ActionEvent(CAPTURE_CLEARED, null);
    }
}
