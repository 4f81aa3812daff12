/*
 * Kotlin function object whose invoke ignores its argument and always returns Unit.INSTANCE, the
 * result of a Kotlin lambda without a value; kind is only stored.
 */
package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Download callback that does nothing with what it is given: kind 15 is an article audio
 * download's progress, 13 and 14 are the music and voice download errors (MediaLoadCallback
 * reports the outcome).
 */
public final class DownloadCallback implements Function1 {
    public final int kind;

    public DownloadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        return Unit.INSTANCE;
    }
}
