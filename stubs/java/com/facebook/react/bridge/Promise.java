// Stand-in for React Native's Promise: how a native method answers JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
