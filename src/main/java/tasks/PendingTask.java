/*
 * complete is synchronized, so two racing calls cannot both set a result. result is written before
 * the volatile done flag, so a reader that sees done also sees the result.
 */
package tasks;

/** A one-shot result holder: the first result set is kept, later ones are ignored. */
public final class PendingTask {
    public volatile boolean done;
    public volatile Object result;

    public synchronized void complete(Object value) {
        if (!done) {
            result = value;
            done = true;
        }
    }
}
