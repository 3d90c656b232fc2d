package vip.hqq.hqq.bean.response.home;

import java.io.Serializable;

/**
 * A city the app serves; returned to the caller of the city screen.
 */
public class HomeCityItemBean implements Serializable {
    public String zone_id;
    public String zone_name;
}
