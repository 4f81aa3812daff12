/*
 * A mutable flag box, false until set, that lets separate runnables share one outcome.
 */
package runtime;

/**
 * A boolean shared between a task and the callbacks it hands on to; set once it has been handled.
 */
public final class LoadState {
    public boolean value;
}
