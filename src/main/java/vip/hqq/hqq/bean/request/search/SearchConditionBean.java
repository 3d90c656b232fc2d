package vip.hqq.hqq.bean.request.search;

import java.io.Serializable;
import java.util.Map;

/**
 * What a search asks for: a keyword or a scanned barcode, the selected filters (field -> list of
 * one item id) and the page.
 */
public class SearchConditionBean implements Serializable {
    public String keyword;
    public String barcode;
    public Map<String, Object> filter;
    public String page;
}
