/*
 * Makes a blocking POST off the main thread, then hands the result back. start and join make this
 * worker wait until the request thread has finished. The finished request object then goes to the
 * fragment's handler, so the menu handles it on the main thread.
 */
package tasks

import app.dispatch.TaskRunnable
import app.network.HttpRequestThread
import java.util.Locale
import zennotec.odinrune.runasadivinatorias.MenuFragment

/**
 * Runs on a worker thread started by MenuFragment: asks the backend for the "more apps" list in
 * the device language, waits for the answer and hands it to the menu on the main thread
 * (TaskRunnable kind 10 loads and caches it).
 */
class RunnableTask(val fragment: MenuFragment, val kind: Int) : Runnable {
    // Read while the fragment is attached (the task is built in onViewCreated).
    private val appId: String = fragment.requireContext().applicationContext.packageName

    override fun run() {
        // Two form fields are sent: the device's language code, such as "es", and this app's
        // package name.
        val request = HttpRequestThread("https://apps-service.example/wicca/getApps.php", "POST",
            arrayOf("lang", "app"), arrayOf(Locale.getDefault().language, appId))
        request.start()
        request.join()
        fragment.handler.post(TaskRunnable(request, fragment, 10))
    }
}
