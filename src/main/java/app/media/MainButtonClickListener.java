/*
 * One click listener class serves many buttons, and the action index given at construction picks
 * what a click does. Actions range from quitting the app, star ratings and the rating panel,
 * showing an interstitial and retrying consent, to starting a premium purchase and closing panels
 * and the title screen. Most actions only call into MainActivity and its binding. The purchase
 * action walks the billing service, its client and the cached product details before handing a
 * product, or null, to PurchaseCallback.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.zzco;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import runtime.Check;
import app.iap.BillingConnector;
import app.billing.BillingWrapper;
import app.store.StoreClient;
import app.store.StoreProduct;
import app.purchase.PurchaseCallback;
import app.query.QueryParams;
import app.products.ProductListBuilder;
import app.request.ProductQueryRequest;
import app.tasks.PurchaseFlowListener;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * Listener de clique para botões da tela principal.
 * A ação executada depende do índice recebido no construtor.
 */
public final class MainButtonClickListener implements View.OnClickListener {
    /**
     * Index chosen by the caller. Values outside 0 to 17 fall to the default branch, which hides
     * the intro and the title screen.
     */
    public final int action;
    public final MainActivity activity;

    public MainButtonClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // Sai do aplicativo
                // The task is moved to the back before System.exit ends the process with status
                // -1.
                activity.moveTaskToBack(true);
                System.exit(-1);
                return;
            case 1:
                activity.getBinding().noticeView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadeout_50perc));
                activity.getBinding().noticeView.setVisibility(View.GONE);
                return;
            // Actions 2 to 6 set a rating of action minus 1, so action 2 gives 1 star and action 6
            // gives 5.
            case 2: {
                activity.setRating(1);
                return;
            }
            case 3: {
                activity.setRating(2);
                return;
            }
            case 4: {
                activity.setRating(3);
                return;
            }
            case 5: {
                activity.setRating(4);
                return;
            }
            case 6: {
                activity.setRating(5);
                return;
            }
            // Action 7 stores 5.0 under mrated and hides the rating overlay and panel with
            // fade-out and slide-down animations.
            case 7:
                activity.setFloatPref(5.0F, "mrated");
                activity.getBinding().ratingOverlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadeout_50perc));
                activity.getBinding().ratingPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
                activity.getBinding().ratingOverlay.setVisibility(View.INVISIBLE);
                activity.getBinding().ratingPanel.setVisibility(View.INVISIBLE);
                return;
            case 8:
                // Action 8 stores the current time under lastrated instead, then hides the same
                // views.
                activity.setFloatPref(System.currentTimeMillis(), "lastrated");
                activity.getBinding().ratingOverlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadeout_50perc));
                activity.getBinding().ratingPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
                activity.getBinding().ratingOverlay.setVisibility(View.INVISIBLE);
                activity.getBinding().ratingPanel.setVisibility(View.INVISIBLE);
                return;
            case 9:
                // A selectedRune of 4 or more sets sharePending, removes the rating views with
                // GONE and opens the store details page for this package. Lower values show a
                // toast and only make the views INVISIBLE. In both cases mrated becomes 5.0.
                if (activity.selectedRune >= 4) {
                    activity.getBinding().ratingOverlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadeout_50perc));
                    activity.sharePending = true;
                    activity.getBinding().ratingPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
                    activity.getBinding().ratingOverlay.setVisibility(View.GONE);
                    activity.getBinding().ratingPanel.setVisibility(View.GONE);
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.txtRuna14), Toast.LENGTH_SHORT).show();
                    activity.getBinding().ratingOverlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadeout_50perc));
                    activity.getBinding().ratingPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
                    activity.getBinding().ratingOverlay.setVisibility(View.INVISIBLE);
                    activity.getBinding().ratingPanel.setVisibility(View.INVISIBLE);
                }
                activity.setFloatPref(5.0F, "mrated");
                return;
            case 10:
                // When a backup interstitial is loaded, InterstitialCallback mode 0 is attached
                // before the ad is shown. Without one, onPremiumActivated runs at once.
                if (activity.interstitialAdBackup != null) {
                    activity.interstitialAdBackup.setFullScreenContentCallback(new InterstitialCallback(activity, 0));

                    InterstitialAd ad = activity.interstitialAdBackup;
                    if (ad != null) {
                        ad.show(activity);
                    }
                } else {
                    activity.onPremiumActivated();
                }
                return;
            case 11: {
                // The progress view replaces the consent button before loadConsent(true) is
                // called.
                activity.getBinding().consentProgress.setVisibility(View.VISIBLE);
                activity.getBinding().consentProgress.startLoading();
                activity.getBinding().consentButton.setVisibility(View.GONE);

                activity.loadConsent(true);
                return;
            }
            case 12:
                // Premium users skip the purchase. The connector and its billing service must
                // exist, or a RuntimeException is thrown, and a product that is not ready yet is
                // only logged.
                if (!MainActivity.isPremium) {
                    BillingConnector connector = activity.iapConnector;
                    Check.checkNotNull(connector);
                    String sku = activity.premiumKey;
                    Check.checkNotNullParameter(sku, "sku");
                    BillingWrapper service = (BillingWrapper) connector.service;
                    if (service == null) {
                        throw new RuntimeException("Call IapConnector to initialize billing service");
                    }
                    if (!service.isProductReady(sku)) {
                        service.log("buy. Google billing service is not ready yet. (SKU is not ready yet -1)");
                    } else {
                        PurchaseCallback callback = new PurchaseCallback(service, activity, 3);
                        StoreClient client = (StoreClient) service.billingClient;
                        // With a ready client, cached product details go straight to the callback.
                        // A product not yet cached is queried, and the answer goes through
                        // PurchaseFlowListener.
                        if (client != null && client.isReady()) {
                            StoreProduct product = (StoreProduct) ((LinkedHashMap) service.productDetails).get(sku);
                            if (product != null) {
                                callback.onProductDetails(product);
                            } else {
                                // Monta a consulta dos produtos ainda não carregados
                                ArrayList list = new ArrayList<>();
                                for (int index = 0; index < sku.length(); index++) {
                                    char charAt = sku.charAt(index);
                                    QueryParams params = new QueryParams(14, false);
                                    params.productId = String.valueOf(charAt);
                                    params.productType = "inapp";
                                    list.add(params.build());
                                }
                                // builder.productList must be non-null before queryProducts is
                                // called, otherwise an IllegalArgumentException stops the
                                // purchase.
                                ProductListBuilder builder = new ProductListBuilder(11, false);
                                builder.setProductList(list);
                                StoreClient readyClient = (StoreClient) service.billingClient;
                                if (readyClient == null) {
                                    Check.throwUninitialized("mBillingClient");
                                    throw null;
                                }
                                if ((zzco) builder.productList == null) {
                                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                                }
                                readyClient.queryProducts(new ProductQueryRequest(builder), new PurchaseFlowListener(service, callback, sku, 4));
                            }
                        } else {
                            // A client that is missing or not ready is logged, and the callback
                            // gets null product details.
                            service.log("buy. Google billing service is not ready yet.(mBillingClient is not ready yet - 001)");
                            callback.onProductDetails(null);
                        }
                    }
                }
                return;
            case 13:
                // Actions 13 and 14 both hide the loading view. MainUiTask wires them to the close
                // icon and the close button.
                MainActivity.hideLoadingView(activity);
                return;
            case 14:
                MainActivity.hideLoadingView(activity);
                return;
            case 15:

                // Action 15 reloads consent with false, unlike action 11, which passes true and
                // shows progress first.
                activity.loadConsent(false);

                return;
            case 16:

                activity.showMainMenu();

                return;
            case 17:

                // Action 17 loads the banner when the menu panel is showing and otherwise shows
                // the changes-saved dialog. The privacy panel is closed in both cases.
                if (activity.getBinding().menuPanel.getVisibility() == View.VISIBLE) {
                    activity.loadBannerAd();
                } else {
                    activity.showChangesSavedDialog();
                }
                activity.getBinding().privacyPanel.setVisibility(View.GONE);

                return;
            default:
                // The intro view's animation is cleared and the view removed before the title
                // screen is hidden.
                activity.getBinding().introView.clearAnimation();
                activity.getBinding().introView.setVisibility(View.GONE);
                activity.hideTitleScreen();
        }
    }
}
