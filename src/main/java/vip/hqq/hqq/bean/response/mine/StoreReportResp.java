package vip.hqq.hqq.bean.response.mine;

/**
 * 店铺资料提交结果: verify_status as a number, 0 审核中.
 */
public class StoreReportResp {
    public int verify_status;

    public int getVerifyStatus() {
        return verify_status;
    }
}
