package vip.hqq.hqq.bean.response.mine;

/**
 * 验证码发送结果: period is the resend period in seconds, length the code length.
 */
public class SmsSendResp {
    public String period;
    public String length;
}
