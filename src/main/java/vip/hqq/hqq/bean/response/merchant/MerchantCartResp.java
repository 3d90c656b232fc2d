package vip.hqq.hqq.bean.response.merchant;

import java.io.Serializable;

/**
 * A supplier's cart, handed to MchtSearchActivity.
 */
public class MerchantCartResp implements Serializable {
}
