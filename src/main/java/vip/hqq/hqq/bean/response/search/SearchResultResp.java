package vip.hqq.hqq.bean.response.search;

import java.util.List;

/**
 * One page of search results and the filters that apply to them.
 */
public class SearchResultResp {
    public List<FilterBean> filter;
    public Pagination pagination;

    public static class Pagination {
        public String total;
        public String size;
        public List<SearchResultProductItem> list;
    }
}
