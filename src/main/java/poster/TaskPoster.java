/*
 * Receives DeferredTask objects that tasks hand on for later handling.
 */
package poster;

import deferred.DeferredTask;

/** Accepts deferred tasks. */
public interface TaskPoster {
    void post(DeferredTask task);
}
