package vip.hqq.hqq.bean;

/**
 * The store's invitation: the total it earned by inviting, the page's background and what a share
 * of the invitation shows.
 */
public class RecommendBean {
    public String inviteTotalAmount;
    public String inviteBgimg;
    public String title;
    public String subtitle;
    public String href;
    public String sharethumbnail;
}
