/*
 * The monitor is private, so only execute can hold it. The lock is released even when work throws,
 * and a nested execute on the same thread re-enters it.
 */
package binding;

/** Runs work under one lock, so two pieces of guarded work never overlap. */
public final class LockGuard {
    private final Object lock = new Object();

    public void execute(Runnable work) {
        synchronized (lock) {
            work.run();
        }
    }
}
