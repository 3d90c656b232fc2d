// Stand-in for Huawei's Task: the result of an HMS call; listeners added after it ended run at once.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private Exception exception;
    private final List<OnCompleteListener<T>> completeListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            completeListeners.add(listener);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (complete && exception != null) {
            listener.onFailure(exception);
        } else if (!complete) {
            failureListeners.add(listener);
        }
        return this;
    }

    /** Ends the task: null for success, else the failure. */
    public void finish(Exception failure) {
        complete = true;
        exception = failure;
        for (OnCompleteListener<T> listener : completeListeners) {
            listener.onComplete(this);
        }
        if (failure != null) {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(failure);
            }
        }
    }
}
