package vip.hqq.hqq.bean.response.search;

/**
 * One filter item; selected is "1" when the search used it.
 */
public class FilterItemBean {
    public String id;
    public String name;
    public String selected;
}
