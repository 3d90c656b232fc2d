/*
 * A single-field holder for a share URL string.
 */
package vip.hqq.hqq.bean;

public class ShareQrcodeBean {
    public String shareUrl;
}
