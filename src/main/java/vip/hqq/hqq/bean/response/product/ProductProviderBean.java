package vip.hqq.hqq.bean.response.product;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One supplier row. type, isHeader, isNotAroundFeedBack and notAroundHeader are set by the
 * screen, not by the server.
 */
public class ProductProviderBean implements MultiItemEntity {
    public int type;
    public boolean isHeader;
    public boolean isNotAroundFeedBack;
    public String notAroundHeader;
    public String num;
    public MchtSkuInfoBean mcht_sku_info;
    public MchtInfoBean mcht_info;

    @Override
    public int getItemType() {
        return type;
    }
}
