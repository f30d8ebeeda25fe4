/*
 * Builds RxJava-backed tasks: each call wraps the caller's work in a deferred Observable and hands
 * it, with the callbacks, a cancel token and an id, to an RxJavaTask, which only runs the work
 * once started.
 */
package com.zalrinex.android.core.rxjava;

import com.zalrinex.core.async.ITask;
import com.zalrinex.core.async.ITaskFactory;
import com.zalrinex.core.async.ITaskWork;
import com.zalrinex.core.util.CancelToken;
import com.zalrinex.core.util.ICancelToken;

import io.reactivex.Observable;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Factory for producing RxJava implementation of ITask
 */
public class RxJavaTaskFactory implements ITaskFactory {
    public RxJavaTaskFactory() {
    }

    @Override
    public <T> ITask createTask(ITaskWork<T> asyncWork, Consumer<T> onComplete, Consumer<? super Throwable> onError) {
        // Without an explicit id, a random UUID string is used, so each such task gets a distinct
        // id.
        return createTask(asyncWork, onComplete, onError, UUID.randomUUID().toString());
    }

    @Override
    public <T> ITask createTask(ITaskWork<T> asyncWork, Consumer<T> onComplete, Consumer<? super Throwable> onError, String id) {
        // The same token is passed to the work and to the task, so cancelling or disposing the
        // task reaches the running work through it.
        ICancelToken cancelToken = CancelToken.getDefault();
        return new RxJavaTask<>(
            Observable.fromCallable(() -> {
                return asyncWork.work(cancelToken);
            }),
            onComplete,
            onError,
            cancelToken,
            id
        );
    }
}
