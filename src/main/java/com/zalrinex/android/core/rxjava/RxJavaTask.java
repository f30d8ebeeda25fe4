package com.zalrinex.android.core.rxjava;

import com.zalrinex.core.async.ITask;
import com.zalrinex.core.util.ICancelToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.function.Consumer;

/**
 * Concrete implementation of ITask
 * @param <T> result type of task
 */
public class RxJavaTask<T> implements ITask {
    private String mId;
    private ICancelToken mCancelToken;
    private Observable<T> mObservable;
    private Consumer<T> mOnComplete;
    private Consumer<? super Throwable> mOnError;
    private Disposable mDisposable;

    /**
     * Constructs an instance with the given arguments
     * @param observable observable that produces the result of the task
     * @param onComplete procedure that handles the resulting value of the task
     * @param onError procedure that handles errors occurring during task execution
     * @param cancelToken cancel token used with the task
     * @param id id of the task
     */
    public RxJavaTask(Observable<T> observable,
                      Consumer<T> onComplete,
                      Consumer<? super Throwable> onError,
                      ICancelToken cancelToken,
                      String id) {
        mObservable = observable;
        mOnComplete = onComplete;
        mOnError = onError;
        mCancelToken = cancelToken;
        mId = id;
    }

    @Override
    public void start() {
        mDisposable = mObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose(() -> {
                mCancelToken.cancel();
            })
            .subscribe(
                (T result) -> {
                    mOnComplete.accept(result);
                },
                (Throwable e) -> {
                    mOnError.accept(e);
                }
        );
    }

    @Override
    public void cancel() {
        mCancelToken.cancel();
    }

    @Override
    public void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public String getId() {
        return mId;
    }
}
