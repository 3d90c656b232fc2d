package vip.hqq.hqq.bean.response.merchant;

import java.io.Serializable;

/**
 * A supplier's info, handed to MchtSearchActivity.
 */
public class MerchantInfoResp implements Serializable {
}
