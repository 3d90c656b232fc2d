package vip.hqq.hqq.bean.local;

import java.io.Serializable;

/**
 * What a share screen shares: the picture's URL.
 */
public class ShareBean implements Serializable {
    public String img_url;
    /** "1" when there is something to share. */
    public String is_share;
}
