package vip.hqq.hqq.bean.response.search;

import vip.hqq.hqq.bean.response.home.HomeItemBean;

/**
 * One search result: the same sku, spu and price figures as a home list item.
 */
public class SearchResultProductItem extends HomeItemBean {
}
