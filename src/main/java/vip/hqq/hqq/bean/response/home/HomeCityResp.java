/*
 * The list of served cities, each a HomeCityItemBean with zone id and name.
 */
package vip.hqq.hqq.bean.response.home;

import java.util.List;

public class HomeCityResp {
    public List<HomeCityItemBean> list;
}
