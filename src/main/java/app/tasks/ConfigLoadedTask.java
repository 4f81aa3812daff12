/*
 * The opt calls use the current static values as their defaults, so a missing key keeps the old
 * setting. A reply that isn't JSON, including the "" of a failed request, throws and changes
 * nothing. The settings are stored even when loading has already ended, but only whichever of this
 * task and the timeout first finds state.value false handles the menu buttons and the overlay.
 */
package app.tasks;

import android.view.View;

import org.json.JSONObject;

import app.network.HttpRequestThread;
import runtime.LoadState;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Runs on the main thread with the answer of getConfig.php: stores the settings it carries, then
 * ends the loading state as the timeout would (once).
 */
public final class ConfigLoadedTask implements Runnable {
    public final HttpRequestThread request;
    public final LoadState state;
    public final MainActivity activity;
    public final int mode;

    public ConfigLoadedTask(HttpRequestThread request, LoadState state, MainActivity activity, int mode) {
        this.request = request;
        this.state = state;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            JSONObject config = new JSONObject(request.response);
            MainActivity.displayAdsInCards = config.optInt("displayAdsInCards", MainActivity.displayAdsInCards);
            MainActivity.menuActive = config.optBoolean("menuActive", MainActivity.menuActive);
            MainActivity.wallpapersAvailableForDownload = config.optBoolean("wallpapersAvailableForDownload", MainActivity.wallpapersAvailableForDownload);
        } catch (Exception ignored) {
        }
        if (!state.value) {
            state.value = true;
            MainActivity.showMenuButtons(activity);
            activity.getBinding().loadingOverlay.setVisibility(View.GONE);
        }
    }
}
