/*
 * Forwards each null check to the matching Kotlin Intrinsics call and adds no logic of its own.
 * Several names share one target: checkNotNullParameter, checkParameter and notNullParameter all
 * report a null parameter by its name. checkExpressionValue and notNullValue both report a null
 * result by its expression text, and checkNotNull and notNull take no message. throwUninitialized
 * always throws, naming a lateinit property that was read before it was set.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks that the compiled code calls under these names; each hands on to Kotlin's own
 * Intrinsics, so a failure throws the same exception with the same message.
 */
public final class Check {
    private Check() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void notNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void notNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void notNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
