package vip.hqq.hqq.bean.local;

import java.io.Serializable;

/**
 * Where a product detail was opened from a search: the keyword, the row's position and the source.
 */
public class SourceSearchBean implements Serializable {
    public String key;
    public String position;
    public String source;
}
