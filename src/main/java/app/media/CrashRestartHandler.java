/*
 * Uncaught-exception handler that relaunches the app through ProcessPhoenix, using the package's
 * launch intent as the activity to restart.
 */
package app.media;

import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Arrays;

import runtime.Check;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Handler de exceção não-capturada que reinicia o app via ProcessPhoenix em caso de crash.
 */
public final class CrashRestartHandler implements Thread.UncaughtExceptionHandler {
    public final MainActivity activity;

    public CrashRestartHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Check.checkNotNull(thread);
        Check.checkNotNull(throwable);

        MainActivity context = activity;
        String packageName = context.getPackageName();

        // The launch intent gets NEW_TASK and CLEAR_TASK so the restart begins a fresh task. It is
        // packed into the restart-intents extra together with the current process id, and
        // ProcessPhoenix is started as a new task from the activity.
        Intent presentIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (presentIntent != null) {
            Intent[] intents = {presentIntent};
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent phoenix = new Intent(context, ProcessPhoenix.class);
            phoenix.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            phoenix.putParcelableArrayListExtra("phoenix_restart_intents", new ArrayList(Arrays.asList(intents)));
            phoenix.putExtra("phoenix_main_process_pid", android.os.Process.myPid());
            context.startActivity(phoenix);
            return;
        }

        // When the package has no launch activity, the handler throws IllegalStateException itself
        // instead of restarting.
        throw new IllegalStateException("Unable to determine default activity for " + packageName + ". Does an activity specify the DEFAULT category in its intent filter?");
    }
}
