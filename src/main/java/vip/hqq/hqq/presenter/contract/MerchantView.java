package vip.hqq.hqq.presenter.contract;

/**
 * OrderPresenter's view as the home list names it: the same view as presenter.view.MerchantView.
 */
public interface MerchantView extends vip.hqq.hqq.presenter.view.MerchantView {
}
