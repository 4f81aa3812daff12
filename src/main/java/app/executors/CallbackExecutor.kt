/*
 * There is no thread hop or queue: the command finishes before execute returns, and anything it
 * throws reaches the caller of execute.
 */
package app.executors

import java.util.concurrent.Executor

/**
 * Executor that runs each task at once on the calling thread (the `Runnable::run` executor that the
 * topics call hands the platform callback to). [kind] names the call site and changes nothing.
 */
class CallbackExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
