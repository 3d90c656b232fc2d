package vip.hqq.hqq.bean.response.search;

import java.util.List;

/**
 * One filter group: the request field it sets, its title and its items.
 */
public class FilterBean {
    public String field;
    public String title;
    public List<FilterItemBean> list;
}
