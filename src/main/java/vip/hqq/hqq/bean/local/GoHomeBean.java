package vip.hqq.hqq.bean.local;

/**
 * Where {@code NavigationUtils.goHome} takes the user: the main screen's tab and whether the home
 * page reloads.
 */
public class GoHomeBean {
    public int tab;
    public boolean needRefresh;
}
