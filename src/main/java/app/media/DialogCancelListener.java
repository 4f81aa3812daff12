package app.media;

import android.content.DialogInterface;

import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Listener de clique do dialog que chama loadConsent(false) e fecha o dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Consent loading starts with false before the dialog closes. The button index is not
        // used.
        activity.loadConsent(false);
        dialog.dismiss();
    }
}
