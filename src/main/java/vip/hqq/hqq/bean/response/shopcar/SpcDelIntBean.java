/*
 * It declares no fields, so an instance carries nothing beyond its type.
 */
package vip.hqq.hqq.bean.response.shopcar;

public class SpcDelIntBean {
}
