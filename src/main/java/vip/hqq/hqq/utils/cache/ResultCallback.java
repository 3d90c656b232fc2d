/*
 * Callback that hands one result value of type T to its receiver.
 */
package vip.hqq.hqq.utils.cache;

public interface ResultCallback<T> {

    void onResult(T t);
}
