/*
 * Carries the id that the server gives back for the saved address.
 */
package vip.hqq.hqq.bean.response.mine;

/**
 * 保存店铺地址的结果.
 */
public class UserAddressAddResp {
    public String address_id;
}
