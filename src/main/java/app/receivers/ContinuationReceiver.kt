/*
 * Forwards each call unchanged to one receiver built from the continuation at construction. A
 * result resumes the coroutine with that value, and an error resumes it by throwing the error
 * where it is suspended.
 */
package app.receivers

import android.os.OutcomeReceiver
import androidx.core.os.asOutcomeReceiver
import kotlin.coroutines.Continuation

/**
 * Platform callback that resumes a suspended coroutine with the result, or with the error as an
 * exception (core-ktx's ContinuationOutcomeReceiver, reached through its public asOutcomeReceiver()).
 */
class ContinuationReceiver<R, E : Throwable>(continuation: Continuation<R>) : OutcomeReceiver<R, E> {
    private val receiver: OutcomeReceiver<R, E> = continuation.asOutcomeReceiver()

    override fun onResult(result: R) {
        receiver.onResult(result)
    }

    override fun onError(error: E) {
        receiver.onError(error)
    }
}
