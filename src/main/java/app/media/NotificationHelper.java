package app.media;

import android.app.NotificationChannel;
import android.os.VibrationEffect;

public abstract class NotificationHelper {
    public static NotificationChannel createChannel() {
        // Importance 4 is the platform's high importance level.
        return new NotificationChannel("zennotec.odinrune.runasadivinatorias", "RUNAS", 4);
    }

    public static VibrationEffect createOneShotVibration() {
        // A single 110 ms pulse; -1 selects the device's default amplitude.
        return VibrationEffect.createOneShot(110L, -1);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("CANAL RUNAS");
    }
}
