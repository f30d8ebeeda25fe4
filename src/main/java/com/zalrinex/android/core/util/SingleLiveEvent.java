package com.zalrinex.android.core.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData for one-off events: each value set reaches an observer once, so an observer
 * that subscribes again (for example after a configuration change) does not get it a second time.
 * With several observers only the first one notified gets the value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Set by setValue and cleared by the first observer that receives the value.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    /**
     * Each observer is registered through a wrapper; this finds the wrapper again when the
     * caller's observer is removed (data bindings remove theirs one by one).
     */
    private final Map<Observer<? super T>, Observer<T>> mWrappers = new HashMap<>();

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };
        mWrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = mWrappers.remove(observer);
        if (wrapper == null) {
            // LiveData itself removes by the wrapper (removeObservers, a destroyed owner).
            mWrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    /**
     * postValue ends here too, on the main thread.
     */
    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
