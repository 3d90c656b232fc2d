package vip.hqq.hqq.bean;

import java.util.List;

/**
 * The reasons a store may give for cancelling an order or refusing its receipt.
 */
public class CancelReason {
    public List<String> cancel_reasons;
}
