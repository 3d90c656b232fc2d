package vip.hqq.hqq.bean.response.home;

/**
 * A home banner: its picture and the link it opens.
 */
public class ShowCaseBean {
    private String img_url;
    private String href;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
