// Stand-in for the JPush SDK's JPushLocalNotification: a notification the app asks JPush to post.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private long notificationId;
    private long builderId;
    private String title;
    private String content;
    private String extras;

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    /**
     * Stored only; the real SDK uses this id to pick a registered notification builder.
     */
    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
