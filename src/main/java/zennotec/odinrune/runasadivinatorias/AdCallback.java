/*
 * Two callbacks for a rewarded ad. When no ad is loaded, showRewardedAd calls both at once, reward
 * first.
 */
package zennotec.odinrune.runasadivinatorias;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What a screen asks of a rewarded ad: the reward, and the ad closing (MainActivity.showRewardedAd).
 */
public interface AdCallback {
    void onRewardEarned();

    void onAdClosed(AppCompatActivity closedActivity);
}
