package vip.hqq.hqq.bean.local;

import java.io.Serializable;

/**
 * What BrowserActivity is opened with.
 */
public class BrowserBean implements Serializable {
}
