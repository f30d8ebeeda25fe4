/*
 * Declares an identifiable background task that callers start, cancel and then dispose.
 */
package com.zalrinex.core.async;

public interface ITask {
    String getId();

    void start();

    void cancel();

    void dispose();
}
