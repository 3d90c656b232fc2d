package vip.hqq.hqq.widget.observablesview;

/**
 * Which way a finished drag went.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
