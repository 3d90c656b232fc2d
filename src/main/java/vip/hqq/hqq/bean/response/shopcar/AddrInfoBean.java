/*
 * The store's address as ShopCartEnsureOrderResp.addr_info, of which only the id is carried.
 */
package vip.hqq.hqq.bean.response.shopcar;

public class AddrInfoBean {
    private String addr_id;

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }
}
