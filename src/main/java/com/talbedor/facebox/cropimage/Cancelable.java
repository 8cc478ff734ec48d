package com.talbedor.facebox.cropimage;

import java.util.concurrent.ExecutionException;

/**
 * Handle to a task that can be awaited, read, or asked to cancel.
 */
public interface Cancelable<T> {
    /* Returns true if the cancel is requested. */
    public boolean requestCancel();

    public T get() throws InterruptedException, ExecutionException;

    public void await() throws InterruptedException;
}
