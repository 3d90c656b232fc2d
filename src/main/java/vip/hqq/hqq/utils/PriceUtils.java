/*
 * Adds up the suppliers' amounts whose selected pay method is "onreceipt" for offline pay or
 * "online" for online pay.
 */
package vip.hqq.hqq.utils;

import java.util.List;

import vip.hqq.hqq.bean.response.shopcar.PlaceOrderMchtBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderPayTypeBean;

/**
 * Sums of the suppliers' amounts by the pay method each has selected.
 */
public class PriceUtils {

    public static float getOfflinePayAmount(List<PlaceOrderMchtBean> mchtList) {
        return sumBySelectedType(mchtList, "onreceipt");
    }

    public static float getOnlinePayAmount(List<PlaceOrderMchtBean> mchtList) {
        return sumBySelectedType(mchtList, "online");
    }

    private static float sumBySelectedType(List<PlaceOrderMchtBean> mchtList, String type) {
        float sum = 0;
        if (mchtList == null) {
            return sum;
        }
        for (PlaceOrderMchtBean mcht : mchtList) {
            if (mcht.pay_method_list == null) {
                continue;
            }
            for (PlaceOrderPayTypeBean method : mcht.pay_method_list) {
                // Each supplier's amount counts at most once, at its first selected method of the
                // wanted type. Amounts "10" online and "5.5" onreceipt give 10 online and 5.5
                // offline.
                if ("1".equals(method.selected) && type.equals(method.type)) {
                    // An empty or non-numeric amount adds 0.
                    sum += (float) StringUtils.parseDouble(mcht.amount);
                    break;
                }
            }
        }
        return sum;
    }
}
