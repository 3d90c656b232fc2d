/*
 * The constructor looks up forty-three required views from AuthenticationActivity's layout into
 * its fields, and unbind sets each back to null. They cover the header and tip rows, the code,
 * shop, contact and phone inputs, and the rg_sex and rg_authention groups with five radio buttons.
 * They also cover the head-door and licence upload views with their numbered progress, upload text
 * and edit labels, the verify-fail and verifying panels, and the report buttons. A missing id or a
 * view of another class throws during construction with the quoted field name.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.CustomBgUploadView;
import vip.hqq.hqq.view.ExpandableLinearLayout;
import vip.hqq.hqq.view.SuperTextView;

/**
 * Implements Unbinder, so the owner releases these views through unbind.
 */
public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null is how a second unbind is caught.
   */
  private AuthenticationActivity target;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
    this.target = target;

    // Lookups run in this order and the first missing or mistyped view throws, so a broken id
    // earlier leaves every later field unset.
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mTvDoorTip = Utils.findRequiredViewAsType(source, R.id.tv_door_tip, "field 'mTvDoorTip'", TextView.class);
    target.mIvVerifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_verify_icon, "field 'mIvVerifyIcon'", ImageView.class);
    target.mTvLicenceTip = Utils.findRequiredViewAsType(source, R.id.tv_licence_tip, "field 'mTvLicenceTip'", TextView.class);
    // stv_code_button, stv_report and stv_report_again must be SuperTextViews in the layout.
    target.mStvCodeButton = Utils.findRequiredViewAsType(source, R.id.stv_code_button, "field 'mStvCodeButton'", SuperTextView.class);
    target.mStvReport = Utils.findRequiredViewAsType(source, R.id.stv_report, "field 'mStvReport'", SuperTextView.class);
    target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    // The five radio buttons and the rg_sex and rg_authention groups are separate fields, and each
    // is checked on its own.
    target.mRbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'mRbMan'", RadioButton.class);
    target.mRbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'mRbWoman'", RadioButton.class);
    target.mRbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'mRbOne'", RadioButton.class);
    target.mRbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'mRbTwo'", RadioButton.class);
    target.mRbThree = Utils.findRequiredViewAsType(source, R.id.rb_three, "field 'mRbThree'", RadioButton.class);
    target.mRgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRgSex'", RadioGroup.class);
    // The four inputs from et_code_value to et_shop_phone_value must be EditTexts.
    target.mEtCodeValue = Utils.findRequiredViewAsType(source, R.id.et_code_value, "field 'mEtCodeValue'", EditText.class);
    target.mEtShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'mEtShopName'", EditText.class);
    target.mEtShopPeopleName = Utils.findRequiredViewAsType(source, R.id.et_shop_people_name, "field 'mEtShopPeopleName'", EditText.class);
    target.mEtShopPhoneValue = Utils.findRequiredViewAsType(source, R.id.et_shop_phone_value, "field 'mEtShopPhoneValue'", EditText.class);
    target.mTvAddressTopTip = Utils.findRequiredViewAsType(source, R.id.tv_address_top_tip, "field 'mTvAddressTopTip'", TextView.class);
    // ebll_phone must be this app's ExpandableLinearLayout, not a plain LinearLayout.
    target.mEbllPhone = Utils.findRequiredViewAsType(source, R.id.ebll_phone, "field 'mEbllPhone'", ExpandableLinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    // sdv_head_door must be a CustomBgUploadView, as must sdv_licence_photo below.
    target.mSdvHeadDoor = Utils.findRequiredViewAsType(source, R.id.sdv_head_door, "field 'mSdvHeadDoor'", CustomBgUploadView.class);
    target.mLlPhotoBottom = Utils.findRequiredViewAsType(source, R.id.ll_photo_bottom, "field 'mLlPhotoBottom'", LinearLayout.class);
    target.mRgAuthention = Utils.findRequiredViewAsType(source, R.id.rg_authention, "field 'mRgAuthention'", RadioGroup.class);
    // Typed as TextView, so any TextView subclass at et_address_detail passes, an EditText
    // included.
    target.mEtAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddressDetail'", TextView.class);
    target.mSdvLicencePhoto = Utils.findRequiredViewAsType(source, R.id.sdv_licence_photo, "field 'mSdvLicencePhoto'", CustomBgUploadView.class);
    target.mTvIdCardTip = Utils.findRequiredViewAsType(source, R.id.tv_id_card_tip, "field 'mTvIdCardTip'", TextView.class);
    target.mTvIdCardTipSelect = Utils.findRequiredViewAsType(source, R.id.tv_id_card_tip_select, "field 'mTvIdCardTipSelect'", TextView.class);
    target.mSlvContent = Utils.findRequiredViewAsType(source, R.id.slv_content, "field 'mSlvContent'", ScrollView.class);
    // The upload texts, progress views and edit labels come in pairs numbered 1 and 2, and all are
    // required TextViews.
    target.mTvUploadText1 = Utils.findRequiredViewAsType(source, R.id.tv_upload_text1, "field 'mTvUploadText1'", TextView.class);
    target.mTvUploadText2 = Utils.findRequiredViewAsType(source, R.id.tv_upload_text2, "field 'mTvUploadText2'", TextView.class);
    target.mTvProgress1 = Utils.findRequiredViewAsType(source, R.id.tv_progress1, "field 'mTvProgress1'", TextView.class);
    target.mTvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress2, "field 'mTvProgress2'", TextView.class);
    target.mTVEditDisp1 = Utils.findRequiredViewAsType(source, R.id.tv_edit_disp1, "field 'mTVEditDisp1'", TextView.class);
    target.mTVEditDisp2 = Utils.findRequiredViewAsType(source, R.id.tv_edit_disp2, "field 'mTVEditDisp2'", TextView.class);
    // The fail reason, the fail and verifying rows and fl_verify_ing_and_fail are required,
    // whichever state the screen is in.
    target.mTvVerifyFailReason = Utils.findRequiredViewAsType(source, R.id.tv_verify_fail_reason, "field 'mTvVerifyFailReason'", TextView.class);
    target.mLlVerifyFail = Utils.findRequiredViewAsType(source, R.id.ll_verify_fail, "field 'mLlVerifyFail'", LinearLayout.class);
    target.mLlVerifyIng = Utils.findRequiredViewAsType(source, R.id.ll_verify_ing, "field 'mLlVerifyIng'", LinearLayout.class);
    target.mFlVerifyIngAndFail = Utils.findRequiredViewAsType(source, R.id.fl_verify_ing_and_fail, "field 'mFlVerifyIngAndFail'", FrameLayout.class);
    // Only presence is checked for view_ver: findRequiredView returns a plain View without a type
    // check.
    target.mViewVer = Utils.findRequiredView(source, R.id.view_ver, "field 'mViewVer'");
    target.mLlAuthTopSuccess = Utils.findRequiredViewAsType(source, R.id.ll_auth_top_success, "field 'mLlAuthTopSuccess'", LinearLayout.class);
    target.mStvReportAgain = Utils.findRequiredViewAsType(source, R.id.stv_report_again, "field 'mStvReportAgain'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the binding's own reference is dropped before the fields are cleared.
    AuthenticationActivity target = this.target;
    // A second unbind throws rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all forty-three fields in constructor order; a field added there needs a null line
    // here as well.
    target.mLlHeader = null;
    target.mTvDoorTip = null;
    target.mIvVerifyIcon = null;
    target.mTvLicenceTip = null;
    target.mStvCodeButton = null;
    target.mStvReport = null;
    target.mLlTip = null;
    target.mIvEdit = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mRbOne = null;
    target.mRbTwo = null;
    target.mRbThree = null;
    target.mRgSex = null;
    target.mEtCodeValue = null;
    target.mEtShopName = null;
    target.mEtShopPeopleName = null;
    target.mEtShopPhoneValue = null;
    target.mTvAddressTopTip = null;
    target.mEbllPhone = null;
    target.mLlBottom = null;
    target.mTvAgree = null;
    target.mSdvHeadDoor = null;
    target.mLlPhotoBottom = null;
    target.mRgAuthention = null;
    target.mEtAddressDetail = null;
    target.mSdvLicencePhoto = null;
    target.mTvIdCardTip = null;
    target.mTvIdCardTipSelect = null;
    target.mSlvContent = null;
    target.mTvUploadText1 = null;
    target.mTvUploadText2 = null;
    target.mTvProgress1 = null;
    target.mTvProgress2 = null;
    target.mTVEditDisp1 = null;
    target.mTVEditDisp2 = null;
    target.mTvVerifyFailReason = null;
    target.mLlVerifyFail = null;
    target.mLlVerifyIng = null;
    target.mFlVerifyIngAndFail = null;
    // view_ver is cleared like the typed fields, even though it was bound without a type.
    target.mViewVer = null;
    target.mLlAuthTopSuccess = null;
    target.mStvReportAgain = null;
  }
}
