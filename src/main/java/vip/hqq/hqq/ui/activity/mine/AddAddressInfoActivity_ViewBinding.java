/*
 * The constructor looks up twenty-four required views from AddAddressInfoActivity's layout and
 * stores them in its fields. These are the shop, contact, address and phone inputs, the rg_sex and
 * rg_authention groups with five radio buttons, the rl_address row, the licence upload view,
 * tv_progress2, tv_upload_text2 and tv_edit_disp2, and the report and finish buttons. unbind
 * clears the same fields once, and a second call throws.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.CustomBgUploadView;
import vip.hqq.hqq.view.SuperTextView;

/**
 * Implements Unbinder, so the owner releases these views through unbind.
 */
public class AddAddressInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to detect a repeated call.
   */
  private AddAddressInfoActivity target;

  @UiThread
  public AddAddressInfoActivity_ViewBinding(AddAddressInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws at once and names
    // the field, so layout ids and field types must change together.
    target.mLlAddressTop = Utils.findRequiredViewAsType(source, R.id.ll_address_top, "field 'mLlAddressTop'", LinearLayout.class);
    target.mRgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRgSex'", RadioGroup.class);
    target.mEtShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'mEtShopName'", EditText.class);
    target.mRbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'mRbMan'", RadioButton.class);
    target.mRbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'mRbWoman'", RadioButton.class);
    target.mEtShopPeopleName = Utils.findRequiredViewAsType(source, R.id.et_shop_people_name, "field 'mEtShopPeopleName'", EditText.class);
    target.mLlphoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'mLlphoto'", LinearLayout.class);
    target.mTvAddressTopTip = Utils.findRequiredViewAsType(source, R.id.tv_address_top_tip, "field 'mTvAddressTopTip'", TextView.class);
    target.mTvAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mTvAddressValue'", TextView.class);
    target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    target.mEtDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'mEtDetailAddress'", EditText.class);
    target.mEtShopPhoneValue = Utils.findRequiredViewAsType(source, R.id.et_shop_phone_value, "field 'mEtShopPhoneValue'", EditText.class);
    // sdv_licence_photo must be a CustomBgUploadView in the layout, or this lookup throws.
    target.mSdvLicencePhoto = Utils.findRequiredViewAsType(source, R.id.sdv_licence_photo, "field 'mSdvLicencePhoto'", CustomBgUploadView.class);
    target.mStvReport = Utils.findRequiredViewAsType(source, R.id.stv_report, "field 'mStvReport'", SuperTextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mStvFinish = Utils.findRequiredViewAsType(source, R.id.stv_finish, "field 'mStvFinish'", SuperTextView.class);
    // rb_one to rb_three and rg_authention are bound as separate fields, and each is checked on
    // its own.
    target.mRbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'mRbOne'", RadioButton.class);
    target.mRbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'mRbTwo'", RadioButton.class);
    target.mRbThree = Utils.findRequiredViewAsType(source, R.id.rb_three, "field 'mRbThree'", RadioButton.class);
    target.mRgAuthention = Utils.findRequiredViewAsType(source, R.id.rg_authention, "field 'mRgAuthention'", RadioGroup.class);
    // tv_progress2, tv_upload_text2 and tv_edit_disp2 must be TextViews or a subclass of TextView.
    target.mTvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress2, "field 'mTvProgress2'", TextView.class);
    target.mTvUploadText2 = Utils.findRequiredViewAsType(source, R.id.tv_upload_text2, "field 'mTvUploadText2'", TextView.class);
    target.mTVEditDisp2 = Utils.findRequiredViewAsType(source, R.id.tv_edit_disp2, "field 'mTVEditDisp2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the binding drops its own reference before it clears the
    // activity's fields.
    AddAddressInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field bound in the constructor, in the same order, so a field added there needs
    // a null line here too.
    target.mLlAddressTop = null;
    target.mRgSex = null;
    target.mEtShopName = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mEtShopPeopleName = null;
    target.mLlphoto = null;
    target.mTvAddressTopTip = null;
    target.mTvAddressValue = null;
    target.mRlAddress = null;
    target.mEtDetailAddress = null;
    target.mEtShopPhoneValue = null;
    target.mSdvLicencePhoto = null;
    target.mStvReport = null;
    target.mTvAgree = null;
    target.mLlBottom = null;
    target.mStvFinish = null;
    target.mRbOne = null;
    target.mRbTwo = null;
    target.mRbThree = null;
    target.mRgAuthention = null;
    target.mTvProgress2 = null;
    target.mTvUploadText2 = null;
    target.mTVEditDisp2 = null;
  }
}
