/*
 * Holds one MainActivity, set in the constructor and never changed, so the billing side always
 * reaches the same activity.
 */
package app.media;

import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * The activity's purchase listener, registered with the billing connector; price updates reach the
 * activity through it.
 */
public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
