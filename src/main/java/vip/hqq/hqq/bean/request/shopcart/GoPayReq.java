package vip.hqq.hqq.bean.request.shopcart;

import java.io.Serializable;

/**
 * The cart request that the ensure-order data is loaded for; tab is the cart tab it came from.
 */
public class GoPayReq implements Serializable {
    public String tab;
}
