/*
 * A mutable reference box, null until set, so a runnable built now can read a value assigned
 * later.
 */
package runtime;

/**
 * One value handed from the code that builds a task to the task (an animation, a language, a
 * dialog).
 */
public final class ValueHolder {
    public Object value;
}
