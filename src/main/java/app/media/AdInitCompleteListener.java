package app.media;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import runtime.Check;

/**
 * OnInitializationCompleteListener.
 * Chamado após inicialização do MobileAds; apenas valida o parâmetro recebido.
 */
public final class AdInitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // A null status throws here. Otherwise, completing initialization has no further effect.
        Check.checkNotNullParameter(initializationStatus, "it");
    }
}
