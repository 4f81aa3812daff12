/*
 * Static helpers that build a high-importance notification channel with a fixed id and name, set
 * its fixed description, and create a one-shot vibration at the device's default amplitude.
 */
package app.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.VibrationEffect;

public abstract class NotificationHelper {
    public static NotificationChannel createChannel() {
        return new NotificationChannel("zennotec.odinrune.runasadivinatorias", "RUNAS", NotificationManager.IMPORTANCE_HIGH);
    }

    public static VibrationEffect createOneShotVibration() {
        // A single 110 ms pulse.
        return VibrationEffect.createOneShot(110L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("CANAL RUNAS");
    }
}
