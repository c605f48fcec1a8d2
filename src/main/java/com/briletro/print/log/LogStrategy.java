/*
 * A single-method interface, so an implementation can also be given as a lambda.
 */
package com.briletro.print.log;

/**
 * Where Logger delivers each entry (see DiskLogStrategy).
 */
public interface LogStrategy {
    void log(int priority, String tag, String message);
}
