/*
 * A callback that takes one value of type T and returns nothing.
 */
package vip.hqq.hqq.utils;

public interface HQQFunction<T> {
    void call(T t);
}
