/*
 * It declares no fields, so an answer parsed into it carries no data.
 */
package vip.hqq.hqq.bean.response.shopcar;

public class SpcDelResp {
}
