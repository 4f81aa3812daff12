/*
 * Routes a share click to one of MainActivity's share helpers. It passes the text and holder given
 * at construction, along with one or two target package ids chosen by the action index.
 */
package app.media;

import android.view.View;

import runtime.ValueHolder;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Listener de clique para botões de compartilhamento nativo.
 * Gerencia Facebook, Instagram, Messenger, Snapchat, Telegram e WhatsApp, conforme a função desse listener.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final String text;
    /**
     * Holder passed unchanged to the share helper together with the text.
     */
    public final ValueHolder content;

    public ShareClickListener(MainActivity activity, String text, ValueHolder content, int action) {
        this.action = action;
        this.activity = activity;
        this.text = text;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Actions 1 and 3 use shareTextToPackage with two candidate package ids, and actions 0, 2
        // and 4 use shareTextSimple with one. Any other value calls shareTextSimple with an empty
        // package string.
        switch (action) {
            case 0:
                // WhatsApp
                MainActivity.shareTextSimple(activity, text, content, "com.whatsapp");
                break;
            case 1:
                // Messenger / Facebook
                MainActivity.shareTextToPackage(activity, text, content,
                        "com.facebook.orca", "com.facebook.katana");
                break;
            case 2:
                // Instagram
                MainActivity.shareTextSimple(activity, text, content, "com.instagram.android");
                break;
            case 3:
                // Telegram
                MainActivity.shareTextToPackage(activity, text, content,
                        "org.telegram.messenger", "org.thunderdog.challegram");
                break;
            case 4:
                // Snapchat
                MainActivity.shareTextSimple(activity, text, content, "com.snapchat.android");
                break;
            default:
                // Compartilhar via OS (sem pacote específico)
                MainActivity.shareTextSimple(activity, text, content, "");
                break;
        }
    }
}
