package vip.hqq.hqq.bean.response.order;

import java.io.Serializable;

/**
 * One red packet. useType, isSelected, isHeader and headerText are set by the list screen.
 */
public class RedPacketItemBean implements Serializable {
    public String redPacket_id;
    public String amount;
    public String amount_text;
    public String desc;
    public String end_time_text;
    public int useType;
    public boolean isSelected;
    public boolean isHeader;
    public String headerText;
}
