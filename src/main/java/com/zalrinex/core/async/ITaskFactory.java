/*
 * Builds an ITask from work plus success and failure callbacks, optionally naming the thread it
 * runs on.
 */
package com.zalrinex.core.async;

import java.util.function.Consumer;

public interface ITaskFactory {
    <T> ITask createTask(ITaskWork<T> task, Consumer<T> onSuccess, Consumer<? super Throwable> onFail);
    <T> ITask createTask(ITaskWork<T> task, Consumer<T> onSuccess, Consumer<? super Throwable> onFail, String runOnThread);
}
