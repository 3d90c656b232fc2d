/*
 * Holds the device_id field of a response, as a string.
 */
package vip.hqq.hqq.bean.response;

public class ApplicationRespBean {
    public String device_id;
}
