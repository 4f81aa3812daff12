/*
 * A mutable int box, so runnables that are posted again and again share one count; it starts at 0.
 */
package runtime;

/**
 * An int counter shared between repeated runs of a task.
 */
public final class CounterHolder {
    public int value;
}
