package app.media;

import android.content.DialogInterface;

/**
 * Listener de clique reutilizável para botões de dismiss em dialogs.
 * Simplesmente descarta o dialog ao ser clicado.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int which;

    public DialogDismissListener(int which) {
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every value of the field dismisses the dialog. The button index passed to the click is
        // not used.
        switch (this.which) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
