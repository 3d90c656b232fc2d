/*
 * Runs a store verification screen: it loads the saved store details, shows a form, an in-review
 * panel, a failed panel or a read-only passed view depending on the verification status, and lets
 * the user upload a door photo and a licence photo and submit the store. Store data goes through
 * storePresenter: loadAuthInfo ends in onAuthInfoLoaded, uploadImage reports through the progress,
 * onUploadResult and onUploadFailed callbacks, and reportStore ends in onStoreReported. A photo is
 * picked in a fixed order: a tap stores uploadType and asks for permissions, a grant opens
 * imagePicker, and the result arrives in onActivityResult, which uploads it. The file ids kept
 * from uploads, the loaded verifyStatus and the auth_from extra are shared by submit, back
 * handling and tracking.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.CodePresenter;
import vip.hqq.hqq.presenter.StorePresenter;
import vip.hqq.hqq.presenter.callback.AuthenticationCallback;
import vip.hqq.hqq.presenter.callback.UploadCallback;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.bean.response.mine.AuthenticationResp;
import vip.hqq.hqq.bean.response.mine.SmsSendResp;
import vip.hqq.hqq.bean.response.mine.StoreReportResp;
import vip.hqq.hqq.bean.response.mine.UploadResp;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.CountDownHelper;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.PhoneValidator;
import vip.hqq.hqq.utils.permission.PermissionDialogBuilder;
import vip.hqq.hqq.utils.permission.callback.PermissionCallback;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.CustomBgUploadView;
import vip.hqq.hqq.view.ExpandableLinearLayout;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.widget.ImagePicker;

/**
 * 地址认证
 */

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, UploadCallback, AuthenticationCallback, PermissionCallback {

    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.tv_door_tip)
    TextView mTvDoorTip;
    @BindView(R.id.iv_verify_icon)
    ImageView mIvVerifyIcon;
    @BindView(R.id.tv_licence_tip)
    TextView mTvLicenceTip;
    @BindView(R.id.stv_code_button)
    SuperTextView mStvCodeButton;
    @BindView(R.id.stv_report)
    SuperTextView mStvReport;
    @BindView(R.id.ll_tip)
    LinearLayout mLlTip;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.rb_man)
    RadioButton mRbMan;
    @BindView(R.id.rb_woman)
    RadioButton mRbWoman;
    @BindView(R.id.rb_one)
    RadioButton mRbOne;
    @BindView(R.id.rb_two)
    RadioButton mRbTwo;
    @BindView(R.id.rb_three)
    RadioButton mRbThree;
    @BindView(R.id.rg_sex)
    RadioGroup mRgSex;
    @BindView(R.id.et_code_value)
    EditText mEtCodeValue;
    @BindView(R.id.et_shop_name)
    EditText mEtShopName;
    @BindView(R.id.et_shop_people_name)
    EditText mEtShopPeopleName;
    @BindView(R.id.et_shop_phone_value)
    EditText mEtShopPhoneValue;
    @BindView(R.id.tv_address_top_tip)
    TextView mTvAddressTopTip;
    @BindView(R.id.ebll_phone)
    ExpandableLinearLayout mEbllPhone;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_agree)
    TextView mTvAgree;
    @BindView(R.id.sdv_head_door)
    CustomBgUploadView mSdvHeadDoor;
    @BindView(R.id.ll_photo_bottom)
    LinearLayout mLlPhotoBottom;
    @BindView(R.id.rg_authention)
    RadioGroup mRgAuthention;
    @BindView(R.id.et_address_detail)
    TextView mEtAddressDetail;
    @BindView(R.id.sdv_licence_photo)
    CustomBgUploadView mSdvLicencePhoto;
    @BindView(R.id.tv_id_card_tip)
    TextView mTvIdCardTip;
    @BindView(R.id.tv_id_card_tip_select)
    TextView mTvIdCardTipSelect;
    @BindView(R.id.slv_content)
    ScrollView mSlvContent;
    @BindView(R.id.tv_upload_text1)
    TextView mTvUploadText1;
    @BindView(R.id.tv_upload_text2)
    TextView mTvUploadText2;
    @BindView(R.id.tv_progress1)
    TextView mTvProgress1;
    @BindView(R.id.tv_progress2)
    TextView mTvProgress2;
    @BindView(R.id.tv_edit_disp1)
    TextView mTVEditDisp1;
    @BindView(R.id.tv_edit_disp2)
    TextView mTVEditDisp2;

    @BindView(R.id.tv_verify_fail_reason)
    TextView mTvVerifyFailReason;
    @BindView(R.id.ll_verify_fail)
    LinearLayout mLlVerifyFail;
    @BindView(R.id.ll_verify_ing)
    LinearLayout mLlVerifyIng;
    @BindView(R.id.fl_verify_ing_and_fail)
    FrameLayout mFlVerifyIngAndFail;

    @BindView(R.id.view_ver)
    View mViewVer;
    @BindView(R.id.ll_auth_top_success)
    LinearLayout mLlAuthTopSuccess; //审核成功后的头部布局

    @BindView(R.id.stv_report_again)
    SuperTextView mStvReportAgain;

    /**
     * Built in initViews with this activity as context and used only to send SMS codes for the
     * shop phone.
     */
    private CodePresenter codePresenter;
    private String sexValue;
    /**
     * Stays false until the edit icon is first tapped. After that the phone watcher shows or hides
     * the icon, and each further tap goes to updatePhoneEditIcon.
     */
    private boolean editMode = false;
    /**
     * Replaced each time onSmsSent runs, and cancelled in onDestroy when set, so no tick touches
     * the button after the activity is gone.
     */
    private CountDownHelper codeTimer;
    /**
     * Value of the auth_from extra. It chooses where back, the exit dialogs, report-again and a
     * successful report send the user.
     */
    private String authFrom;
    /**
     * File id of the door photo, taken from a successful type 1 upload or from the loaded info. It
     * is sent to updateLogo as img_url.
     */
    private String headPhotoId = "";
    /**
     * Must be non-empty before submitStoreReport sends anything; it is sent as biz_lic_img_url.
     */
    private String licencePhotoId = "";
    /**
     * Set only together with licencePhotoId and headPhotoId on upload. It is read only by
     * trackUnconsummateStore as a 0 or 1 flag.
     */
    private String compositePhotoId = "";
    private String doorPhotoId = "";
    /**
     * Store id from the loaded info. Submit adds it as id only when it is non-empty.
     */
    private String sundryId;
    private String cardType = "0";// 0 占位状态  1营业执照  2烟草证  3进货单
    /**
     * Starts at "-1" and is replaced by the loaded or reported status. showVerifyStatus treats "0"
     * as in review, "1" as passed and "2" as failed, and both back handlers branch on it.
     */
    private String verifyStatus = "-1";
    private StorePresenter storePresenter;
    // -11111: 没有待处理的图片结果
    private int pendingRequestCode = -11111;
    /**
     * Set together with resultIntent by every onActivityResult call, so a card type picked later
     * can replay the last photo result.
     */
    private int pendingResultCode = -11111;
    private Intent resultIntent;
    private boolean isSubmitting = false;
    private CustomDialog failDialog, waitDialog, cardTypeDialog;
    private StoreReportResp storeReportResp;
    private CustomDialog reportSuccessDialog, completeInfoDialog;
    private HashMap<String, String> extras = new HashMap<>();
    private RadioGroup cardTypeGroup;
    private RadioButton businessLicenseRadio, tobaccoCardRadio, purchaseListRadio;
    private ImagePicker imagePicker;
    /**
     * Mobile number from the loaded info. The code button stays disabled while the field equals
     * it; refreshSubmitButton turns null into "".
     */
    private String savedPhone;
    /**
     * 1 means the door photo and 2 the licence photo. It is stored before the permission request
     * and read only when the picked image comes back, so it has to be set before the picker opens.
     */
    private int uploadType;

    /**
     * Passes only auth_from. With no shop extras, submitStoreReport falls back to the form values.
     */
    public static void start(Context context, String authFrom) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("auth_from", authFrom);
        context.startActivity(intent);
    }

    /**
     * Only these four keys, and the SMS code the address screen took for that phone, are copied
     * from the map. At submit time they replace the form values only when all four are present.
     */
    public static void startWithShopInfo(Context context, HashMap<String, String> info, String authFrom) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("auth_from", authFrom);
        intent.putExtra("shopName", info.get("shopName"));
        intent.putExtra("personName", info.get("personName"));
        intent.putExtra("gender", info.get("gender"));
        intent.putExtra("shopPhoneNumber", info.get("shopPhoneNumber"));
        intent.putExtra("captcha", info.get("captcha"));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_authention_layout;
    }

    @Override
    public void initViews() {
        // The presenter gets the activity both as context and as the view that receives onSmsSent.
        codePresenter = new CodePresenter(this);
        codePresenter.attachView(AuthenticationActivity.this);

        // This activity is the callback for uploads, auth info and store reports from this
        // presenter.
        storePresenter = new StorePresenter();
        storePresenter.attachView(this);

        authFrom = getIntent().getStringExtra("auth_from");

        setTitleRes(R.string.detail_address_title);

        // Both upload views start at full progress. Upload progress callbacks later set the real
        // percentage.
        mSdvHeadDoor.setProgress(100);
        mSdvLicencePhoto.setProgress(100);

        initDialogs();

        initAgreementText();

        initCardTypeViews();

        initCompleteDialog();

        // Content and bottom bar stay hidden until onAuthInfoLoaded chooses a layout through
        // showVerifyStatus or showEditLayout.
        mSlvContent.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);

        // The phone can be typed only after the edit icon is tapped, because toggleEditPhone
        // enables the field.
        mEtShopPhoneValue.setEnabled(false);

        // Turns the radio choice into sexValue: man gives "2" and woman gives "1", the same codes
        // selectSexByValue reads.
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRbMan.getId()) {
                    selectMan();
                } else if (checkedId == mRbWoman.getId()) {
                    selectWoman();
                }
            }
        });
        mEtShopPhoneValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In edit mode the icon tracks whether the field holds text. Outside edit mode it
                // is left as it is.
                if (editMode) {
                    if (StringUtils.isEmpty(mEtShopPhoneValue.getText().toString())) {
                        mIvEdit.setVisibility(View.GONE);
                    } else {
                        mIvEdit.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every change, so the SMS code button follows the current phone text.
                refreshSubmitButton();
            }
        });

        // Shown only from onPermissionsGranted, after camera and storage permissions are granted.
        imagePicker = new ImagePicker(this, new ImagePicker.OnPickListener() {

        });
    }

    @Override
    protected void onBackAction() {

        // The unfinished-store tracking event is sent on every toolbar back, before any dialog or
        // navigation.
        trackUnconsummateStore();

        if (verifyStatus.equals("-1") || verifyStatus.equals("2")) { // 审核失败或者是没有审核过,点击返回按钮都显示dialog
            // The failed panel is visible only after showVerifyFailLayout, so status "2" gets
            // failDialog and status "-1" gets waitDialog. Both dialogs ask before leaving.
            if (mLlVerifyFail.getVisibility() == View.VISIBLE) {
                failDialog.show();
            } else {
                waitDialog.show();
            }
        } else if (authFrom.equals("auth_from_address")) {
            GoHomeBean goHomeBean = new GoHomeBean();
            goHomeBean.tab = 0;
            goHomeBean.needRefresh = true;
            NavigationUtils.goHome(this, goHomeBean);
        } else if (authFrom.equals("auth_from_bind")) {
            finish();
        } else if (authFrom.equals("auth_from_address_banner") || authFrom.equals("auth_from_banner")) {
            // Banner entries post REFRESH_INFORM_WEB before finishing, so a subscriber can refresh
            // its web content.
            EventBusUtils.post(new EventObj(EventType.REFRESH_INFORM_WEB, ""));
            finish();
        } else {
            finish();
        }

    }

    /**
     * Builds the card-type dialog. Choosing an option sets cardType, updates the label on the page
     * and replays any stored photo result.
     */
    private void initCardTypeViews() {

        cardTypeDialog = DialogFactory.buildIdPhotoDialog(this);
        cardTypeGroup = (RadioGroup) cardTypeDialog.getView(R.id.rg_card);
        businessLicenseRadio = (RadioButton) cardTypeDialog.getView(R.id.rb_business_license);
        tobaccoCardRadio = (RadioButton) cardTypeDialog.getView(R.id.rb_tobacco_card);
        purchaseListRadio = (RadioButton) cardTypeDialog.getView(R.id.rb_purchase_list);

        // All three options start grey. The change listener turns only the checked one white.
        businessLicenseRadio.setTextColor(getResources().getColor(R.color.color_666666));
        tobaccoCardRadio.setTextColor(getResources().getColor(R.color.color_666666));
        purchaseListRadio.setTextColor(getResources().getColor(R.color.color_666666));

        // Tapping an option that is already checked fires no check-change event on a RadioGroup.
        // These click listeners still close the dialog in that case.
        businessLicenseRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (businessLicenseRadio.isChecked()) {
                    cardTypeDialog.dismiss();
                }
            }
        });
        tobaccoCardRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tobaccoCardRadio.isChecked()) {
                    cardTypeDialog.dismiss();
                }
            }
        });
        purchaseListRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (purchaseListRadio.isChecked()) {
                    cardTypeDialog.dismiss();
                }
            }
        });

        cardTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch closes the dialog, highlights the chosen option, shows its name in
                // mTvIdCardTipSelect and sets cardType to "1", "2" or "3".
                if (checkedId == businessLicenseRadio.getId()) {
                    cardTypeDialog.dismiss();
                    businessLicenseRadio.setTextColor(getResources().getColor(R.color.white));
                    tobaccoCardRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    purchaseListRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    mTvIdCardTip.setVisibility(View.GONE);
                    mTvIdCardTipSelect.setVisibility(View.VISIBLE);
                    mTvIdCardTipSelect.setText("营业执照");
                    cardType = "1";
                    // Replays the last onActivityResult result only when both codes differ from
                    // -11111. Both are then reset, so one stored result is handled once;
                    // resultIntent is not cleared.
                    if (pendingRequestCode != -11111 && pendingResultCode != -11111) {
                        handlePhotoResult(pendingRequestCode, pendingResultCode, resultIntent);
                        pendingRequestCode = -11111;
                        pendingResultCode = -11111;
                    }
                } else if (checkedId == tobaccoCardRadio.getId()) {
                    cardTypeDialog.dismiss();
                    businessLicenseRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    tobaccoCardRadio.setTextColor(getResources().getColor(R.color.white));
                    purchaseListRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    mTvIdCardTip.setVisibility(View.GONE);
                    mTvIdCardTipSelect.setVisibility(View.VISIBLE);
                    mTvIdCardTipSelect.setText("烟草证");
                    cardType = "2";
                    if (pendingRequestCode != -11111 && pendingResultCode != -11111) {
                        handlePhotoResult(pendingRequestCode, pendingResultCode, resultIntent);
                        pendingRequestCode = -11111;
                        pendingResultCode = -11111;
                    }
                } else if (checkedId == purchaseListRadio.getId()) {
                    cardTypeDialog.dismiss();
                    businessLicenseRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    tobaccoCardRadio.setTextColor(getResources().getColor(R.color.color_666666));
                    purchaseListRadio.setTextColor(getResources().getColor(R.color.white));
                    mTvIdCardTip.setVisibility(View.GONE);
                    mTvIdCardTipSelect.setVisibility(View.VISIBLE);
                    mTvIdCardTipSelect.setText("进货单");
                    cardType = "3";
                    if (pendingRequestCode != -11111 && pendingResultCode != -11111) {
                        handlePhotoResult(pendingRequestCode, pendingResultCode, resultIntent);
                        pendingRequestCode = -11111;
                        pendingResultCode = -11111;
                    }
                }
            }
        });
    }

    /**
     * Builds the two exit-confirmation dialogs. The first button leaves, going home from the
     * address flow and finishing otherwise; the second button only closes the dialog.
     */
    private void initDialogs() {
        failDialog = DialogFactory.buildNoTitleDialog(this, "", "只差这一步就能比价进货啦", "残忍拒绝", "继续填写",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (authFrom.equals("auth_from_address")) {
                            GoHomeBean goHomeBean = new GoHomeBean();
                            goHomeBean.tab = 0;
                            goHomeBean.needRefresh = true;
                            NavigationUtils.goHome(AuthenticationActivity.this, goHomeBean);
                        } else {
                            finish();
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (failDialog.isShowing()) {
                            failDialog.dismiss();
                        }
                    }
                });

        // Same buttons and behaviour as failDialog. This one is shown for status "-1", when the
        // failed panel is not visible.
        waitDialog = DialogFactory.buildNoTitleImageDialog(this, "残忍拒绝", "继续填写",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (authFrom.equals("auth_from_address")) {
                            GoHomeBean goHomeBean = new GoHomeBean();
                            goHomeBean.tab = 0;
                            goHomeBean.needRefresh = true;
                            NavigationUtils.goHome(AuthenticationActivity.this, goHomeBean);
                        } else {
                            finish();
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Hardware back follows the same branches as onBackAction without the tracking event.
     * auth_from_bind has no branch here and reaches the final finish. Returning true consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (verifyStatus.equals("-1") || verifyStatus.equals("2")) { // 审核失败或者是没有审核过,点击返回按钮都显示dialog

                if (mLlVerifyFail.getVisibility() == View.VISIBLE) {
                    failDialog.show();
                } else {
                    waitDialog.show();
                }
            } else if (authFrom.equals("auth_from_address")) {
                GoHomeBean goHomeBean = new GoHomeBean();
                goHomeBean.tab = 0;
                goHomeBean.needRefresh = true;
                NavigationUtils.goHome(this, goHomeBean);
            } else if (authFrom.equals("auth_from_address_banner") || authFrom.equals("auth_from_banner")) {
                EventBusUtils.post(new EventObj(EventType.REFRESH_INFORM_WEB, ""));
                finish();
            } else {
                finish();

            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "1" means woman and "2" means man, in sexValue, in the gender parameter and in
     * selectSexByValue.
     */
    private void selectWoman() {
        sexValue = "1";
        mRbMan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man_unchecked, 0, 0, 0);
        mRbWoman.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_women_checked, 0, 0, 0);
    }

    private void selectMan() {
        sexValue = "2";
        mRbMan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man_checked, 0, 0, 0);
        mRbWoman.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_women_unchecked, 0, 0, 0);
    }

    /**
     * All clicks go to onClick. mTvIdCardTipSelect has no case there and falls to the default
     * branch.
     */
    @Override
    public void bindClickListeners() {
        mIvEdit.setOnClickListener(this);
        mStvCodeButton.setOnClickListener(this);
        mSdvHeadDoor.setOnClickListener(this);
        mSdvLicencePhoto.setOnClickListener(this);
        mStvReport.setOnClickListener(this);
        mStvReportAgain.setOnClickListener(this);
        mTvIdCardTipSelect.setOnClickListener(this);
    }

    /**
     * An empty field hides the icon. A field with text keeps the icon visible and is cleared,
     * which fires the watcher again.
     */
    private void updatePhoneEditIcon() {
        if (StringUtils.isEmpty(mEtShopPhoneValue.getText().toString())) {
            mIvEdit.setVisibility(View.GONE);
        } else {
            mIvEdit.setVisibility(View.VISIBLE);
            mEtShopPhoneValue.setText("");
        }
    }

    /**
     * Marks the user as bound ("1") in preferences, then reloads the auth info so onAuthInfoLoaded
     * redraws the screen.
     */
    @Override
    public void onSubmitSuccess() {
        AppPrefs.setIsBind(this, "1");
        storePresenter.loadAuthInfo(this);
    }

    /**
     * Retry reloads the auth info; the result arrives in onAuthInfoLoaded.
     */
    @Override
    protected void onRetry() {
        storePresenter.loadAuthInfo(this);
    }

    /**
     *
     * 显示补充资料层以及审核完成的头部布局
     */
    private void showVerifyPassedLayout(){
        // Used for status "1". It shows the passed header and the photo area, hides the gender
        // choice, edit icon and bottom bar, and makes the text fields read-only.
        setTitleText(getString(R.string.detail_address_auth_page_title));

        mLlHeader.setVisibility(View.VISIBLE);
        mLlTip.setVisibility(View.GONE);
        mFlVerifyIngAndFail.setVisibility(View.VISIBLE);
        mTvAddressTopTip.setVisibility(View.GONE);

        mViewVer.setVisibility(View.GONE);
        mRgSex.setVisibility(View.GONE);
        mIvEdit.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);

        mTvDoorTip.setVisibility(View.VISIBLE);
        mTvLicenceTip.setVisibility(View.GONE);

        mLlAuthTopSuccess.setVisibility(View.GONE);
        mIvVerifyIcon.setVisibility(View.VISIBLE);

        mSlvContent.setVisibility(View.VISIBLE);
        mTvIdCardTip.setVisibility(View.GONE);
        mTvIdCardTipSelect.setVisibility(View.VISIBLE);
        mLlPhotoBottom.setVisibility(View.VISIBLE);
        mRgAuthention.setVisibility(View.GONE);
        mTVEditDisp1.setVisibility(View.VISIBLE);

        mEtShopName.setEnabled(false);
        mEtShopPeopleName.setEnabled(false);
        mEtShopPhoneValue.setEnabled(false);
        mEtAddressDetail.setEnabled(false);

        // Only the door photo can still be tapped here. The licence view stays disabled.
        mSdvHeadDoor.setEnabled(true);
        mSdvLicencePhoto.setEnabled(false);

        mTvIdCardTipSelect.setTextColor(getResources().getColor(R.color.color_333333));
        // Removes the drawables from the card-type label so it no longer looks like a choice.
        mTvIdCardTipSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     *
     * 显示补充资料层
     */
    private void showEditLayout(){
        // Used for status "-1" and for an empty status. It shows the tip, gender choice, edit
        // icon, bottom bar and form, and hides the passed header.
        setTitleText(getString(R.string.detail_address_title));

        mLlHeader.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mFlVerifyIngAndFail.setVisibility(View.VISIBLE);
        mTvAddressTopTip.setText(getString(R.string.detail_address_top_tip));
        mTvAddressTopTip.setVisibility(View.GONE);

        mLlAuthTopSuccess.setVisibility(View.GONE);
        mIvVerifyIcon.setVisibility(View.GONE);

        mViewVer.setVisibility(View.VISIBLE);
        mRgSex.setVisibility(View.VISIBLE);
        mIvEdit.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.VISIBLE);

        mSlvContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMessage(String message, int icon) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onLoadingShow() {
        showLoading();
    }

    @Override
    public void onLoadingHide() {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                toggleEditPhone();
                break;
            case R.id.stv_code_button:
                requestSmsCode();
                break;
            // The number passed becomes uploadType: 1 targets the door photo and 2 the licence
            // photo.
            case R.id.sdv_head_door:
                requestPhotoPermission(1);
                break;
            case R.id.sdv_licence_photo:
                requestPhotoPermission(2);
                break;
            case R.id.stv_report:
                submitStoreReport();
                break;
            case R.id.stv_report_again:
                onReportAgainClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the add-address screen with a tag that depends on the entry point, then finishes this
     * screen.
     */
    private void onReportAgainClick() {
        if (authFrom.equals("auth_from_product_detail")) {
            ActivityRouter.openAddAddress(this, "reportAgainDetail");
        } else if (authFrom.equals("auth_from_banner")) {
            ActivityRouter.openAddAddress(this, "reportAgainBanner");
        } else {
            ActivityRouter.openAddAddress(this, "reportAgain");
        }
        finish();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the permission helper, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionDialogBuilder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestPhotoPermission(int type) {
        // Stored before the request because the photo comes back later through other callbacks.
        // 4098 is also the code given to the denied-permission dialog.
        uploadType = type;
        PermissionDialogBuilder.requestPermissions(this, 4098, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void submitStoreReport() {

        String shopName = getIntent().getStringExtra("shopName");
        String personName = getIntent().getStringExtra("personName");
        String shopPhoneNumber = getIntent().getStringExtra("shopPhoneNumber");
        String gender = getIntent().getStringExtra("gender");
        String smsCode = getIntent().getStringExtra("captcha");
        // The shop values from the intent are used only when all four extras are non-null. If any
        // one of them is missing, all four and the code are taken from the form instead.
        if (shopName == null || personName == null || shopPhoneNumber == null || gender == null) {
            shopName = mEtShopName.getText().toString();
            personName = mEtShopPeopleName.getText().toString();
            shopPhoneNumber = mEtShopPhoneValue.getText().toString();
            gender = sexValue;
            smsCode = mEtCodeValue.getText().toString();
        }
        // Checks run in order: a photo type must be checked first, then a licence file id must
        // exist. The door photo is not required, and img_url is always sent as an empty string.
        String detailAddress = mEtAddressDetail.getText().toString();

        if (!isPhotoTypeSelected()) {
            ToastUtils.show(AuthenticationActivity.this, getString(R.string.detail_address_photo_type_error));
            return;
        } else if (StringUtils.isEmpty(licencePhotoId)) {
            ToastUtils.show(AuthenticationActivity.this, getString(R.string.detail_address_licence_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("title", shopName);
        params.put("contact", personName);
        // With no gender from the intent or the radio group, the report sends "2", the man value.
        params.put("gender", gender==null? "2" : gender);
        params.put("mobile", shopPhoneNumber);
        params.put("captcha", smsCode);
        if (!StringUtils.isEmpty(this.sundryId)) {
            params.put("id", this.sundryId);
        }
        params.put("storePhotoType", getPhotoType());
        params.put("img_url", "");
        params.put("biz_lic_img_url", licencePhotoId);
        storePresenter.reportStore(this, params);
    }

    private boolean isPhotoTypeSelected() {
        // True when any of the three photo-type buttons on the page is checked. Submit needs this
        // before it reads getPhotoType.
        return mRbOne.isChecked() || mRbTwo.isChecked() || mRbThree.isChecked();
    }

    private String getPhotoType() {
        // Maps the checked button to a code, for example mRbTwo gives "1". With none checked it
        // gives "0", but submit stops earlier in that case.
        return mRbOne.isChecked() ? "0" : (mRbTwo.isChecked() ? "1" : (mRbThree.isChecked() ? "2" : "0"));
    }

    private void requestSmsCode() {
        String phoneNumber = mEtShopPhoneValue.getText().toString();
        // The code request is sent only when PhoneValidator accepts the number, with 3 passed as
        // the last argument.
        if (PhoneValidator.isValidPhone(AuthenticationActivity.this, phoneNumber)) {
            codePresenter.sendSmsCode(AuthenticationActivity.this, phoneNumber, 3);
        }
    }

    private void toggleEditPhone() {
        // Each tap enables the phone field. The first tap also expands the phone section, swaps
        // the icon to a delete image and turns on editMode.
        mEtShopPhoneValue.setEnabled(true);
        if (editMode) {
            updatePhoneEditIcon();
        } else {
            if (StringUtils.isEmpty(mEtShopPhoneValue.getText().toString())) {
                mIvEdit.setVisibility(View.GONE);
            }
            mIvEdit.setBackgroundResource(R.mipmap.ic_delete_icon);
            mEbllPhone.expand();
            editMode = true;
        }
    }

    @Override
    public void onSmsSent(SmsSendResp smsSendResp) {
        // period is the resend wait in seconds and length is the code length, both parsed from the
        // response strings.
        int period = StringUtils.toInt(smsSendResp.period);
        int length = StringUtils.toInt(smsSendResp.length);
        // Caps the code input at the length from the server, for example "6" allows 6 characters.
        mEtCodeValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // period "60" gives a 60000 ms timer that ticks every 1000 ms. A tick with 59999 ms left
        // shows "59s", because the integer division drops the rest.
        codeTimer = new CountDownHelper(period * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mStvCodeButton.setText(millisUntilFinished / 1000 + "s后重新发送");
                // Disabling on every tick keeps the button off even if a phone edit made
                // refreshSubmitButton enable it during the countdown.
                disableCodeButton();
            }

            @Override
            public void onFinish() {
                mStvCodeButton.setText(getString(R.string.detail_address_again_code));
                enableCodeButton();
            }
        }.start();
    }

    private void enableCodeButton() {
        mStvCodeButton.setClickable(true);
        mStvCodeButton.setSolidColor(getResources().getColor(R.color.main_color));
    }

    private void disableCodeButton() {
        mStvCodeButton.setClickable(false);
        mStvCodeButton.setSolidColor(getResources().getColor(R.color.helper_color));
    }

    @Override
    public void showMessage(String message, int duration) {
        ToastUtils.show(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is stored before any check, so the card-type listener can replay it later.
        pendingRequestCode = requestCode;
        pendingResultCode = resultCode;
        resultIntent = data;

        // Request 1 comes from the album pick started in onEvent; its path is read through
        // ImagePicker.getImagePath.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = ImagePicker.getImagePath(this, data);

                Bitmap bitmap = ImageLoader.decodeBitmap(imagePath, 685, 370);

                // A door photo is previewed and uploaded here. A licence photo goes through
                // handlePhotoResult, which previews it in the licence view and uploads it.
                if (uploadType == 1) {
                    mTVEditDisp1.setVisibility(View.GONE);
                    mSdvHeadDoor.setImageBitmap(bitmap);
                    storePresenter.uploadImage(this, imagePath, uploadType);
                } else if (uploadType == 2) {
                    handlePhotoResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String imagePath = data.getStringExtra("IMG_PATH");
            Bitmap bitmap = ImageLoader.decodeBitmap(imagePath, 269, 371);
            if (uploadType == 1) {
                mTVEditDisp1.setVisibility(View.GONE);
                mSdvHeadDoor.setImageBitmap(bitmap);
                storePresenter.uploadImage(this, imagePath, uploadType);
            } else if (uploadType == 2) {
                handlePhotoResult(requestCode, resultCode, data);
            }
            Logger.debug("imagePathsourPath====", imagePath);
        }
    }

    /**
     * Decodes the picked image like onActivityResult, puts it in the view that uploadType selects,
     * hides that view's edit hint and uploads it with the same uploadType.
     */
    private void handlePhotoResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = ImagePicker.getImagePath(this, data);
                Bitmap bitmap = ImageLoader.decodeBitmap(imagePath, 685, 370);
                if (uploadType == 1) {
                    mTVEditDisp1.setVisibility(View.GONE);
                    mSdvHeadDoor.setImageBitmap(bitmap);
                } else if (uploadType == 2) {
                    mTVEditDisp2.setVisibility(View.GONE);
                    mSdvLicencePhoto.setImageBitmap(bitmap);
                }
                storePresenter.uploadImage(AuthenticationActivity.this, imagePath, uploadType);
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String imagePath = data.getStringExtra("IMG_PATH");
            Bitmap bitmap = ImageLoader.decodeBitmap(imagePath, 269, 371);
            if (uploadType == 1) {
                mTVEditDisp1.setVisibility(View.GONE);
                mSdvHeadDoor.setImageBitmap(bitmap);
            } else if (uploadType == 2) {
                mTVEditDisp2.setVisibility(View.GONE);
                mSdvLicencePhoto.setImageBitmap(bitmap);
            }
            Logger.debug("imagePathsourPath====", imagePath);
            storePresenter.uploadImage(AuthenticationActivity.this, imagePath, uploadType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) codeTimer.cancel();
    }

    @Override
    public void onUploadResult(int uploadType, UploadResp data) {

        // The type passed in is the upload's own type, not the field of the same name.
        switch (uploadType) {
            case 1:
                if (data != null) {

                    // Only a non-empty url stores the file ids. Non-null data shows the edit hint
                    // again and resets the progress texts whether or not a url came back.
                    if (!StringUtils.isEmpty(data.url)) {
                        headPhotoId = data.file_id;
                        doorPhotoId = data.file_id;
                        // Right after a successful door upload, the new file id is sent as the
                        // logo for the current user id.
                        Map<String, Object> mapUpload = new HashMap<>();
                        mapUpload.put("account_id", AppPrefs.getUserUid(this));
                        mapUpload.put("img_url", headPhotoId);
                        storePresenter.updateLogo(this, mapUpload);
                    }

                    mTVEditDisp1.setVisibility(View.VISIBLE);
                    resetHeadProgress();

                }
                break;
            case 2:
                if (data != null) {
                    if (!StringUtils.isEmpty(data.url)) {
                        licencePhotoId = data.file_id;
                        compositePhotoId = data.file_id;
                    }

                    if (mTVEditDisp2 != null) mTVEditDisp2.setVisibility(View.VISIBLE);
                    resetLicenceProgress();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Progress is a fraction. For example 0.456 becomes (int) 45.6 = 45 and shows as "45 %". The
     * null checks allow calls after the views are gone.
     */
    @Override
    public void onHeadUploadProgress(float progress) {
        if (mTvUploadText1 != null) mTvUploadText1.setVisibility(View.VISIBLE);
        if (mTvProgress1 != null) {
            mTvProgress1.setText((int) (progress * 100) + " %");
            mTvProgress1.setVisibility(View.VISIBLE);
        }
        if (mSdvHeadDoor != null) mSdvHeadDoor.setProgress((int) (progress * 100));
    }

    @Override
    public void onLicenceUploadProgress(float progress) {
        // Same conversion as the door progress, but without null checks.
        mTvUploadText2.setVisibility(View.VISIBLE);
        mTvProgress2.setText((int) (progress * 100) + " %");
        mTvProgress2.setVisibility(View.VISIBLE);
        mSdvLicencePhoto.setProgress((int) (progress * 100));
    }

    @Override
    public void resetHeadProgress() {
        // Hides the upload text and progress for the door photo after a result arrives.
        mTvUploadText1.setVisibility(View.GONE);
        mTvProgress1.setText("1684276900%");
        mTvProgress1.setVisibility(View.GONE);
    }

    @Override
    public void resetLicenceProgress() {
        mTvUploadText2.setVisibility(View.GONE);
        mTvProgress2.setText("1684276900%");
        mTvProgress2.setVisibility(View.GONE);
    }

    /**
     * Each non-empty field in the info replaces what the form holds. Empty fields leave the
     * current values.
     */
    @Override
    public void onAuthInfoLoaded(AuthenticationResp info) {
        if (info != null) {

            if (!StringUtils.isEmpty(info.getSundry_id())) {
                sundryId = info.getSundry_id();
            }
            if (!StringUtils.isEmpty(info.getSundry_name())) {
                mEtShopName.setText(info.getSundry_name());
            }
            if (!StringUtils.isEmpty(info.getRecv_name())) {
                mEtShopPeopleName.setText(info.getRecv_name());
            }
            if (!StringUtils.isEmpty(info.getGender())) {
                selectSexByValue(info.getGender());
            } else {
                selectMan();
            }
            if (!StringUtils.isEmpty(info.getMobile())) {
                mEtShopPhoneValue.setText(info.getMobile());
                // The loaded number becomes savedPhone, so the code button stays disabled until
                // the user types a different 11-character number.
                savedPhone = info.getMobile();
            }
            if (!StringUtils.isEmpty(info.getStore_photo_type())) {

                mTvIdCardTipSelect.setVisibility(View.VISIBLE);
                mTvIdCardTip.setVisibility(View.GONE);

                // Type "0", "1" and "2" check mRbOne, mRbTwo and mRbThree with their names. Any
                // other non-empty value shows the label without changing its text.
                if(info.getStore_photo_type().equals("0")){
                    mTvIdCardTipSelect.setText("营业执照");
                    mRbOne.setChecked(true);
                }
                if(info.getStore_photo_type().equals("1")){
                    mTvIdCardTipSelect.setText("烟草证");
                    mRbTwo.setChecked(true);
                }
                if(info.getStore_photo_type().equals("2")){
                    mTvIdCardTipSelect.setText("进货单");
                    mRbThree.setChecked(true);
                }

            } else {
                mTvIdCardTipSelect.setVisibility(View.GONE);
                mTvIdCardTip.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(info.getAddress())) {
                mEtAddressDetail.setText(info.getAddress());
            }
            // The photo id decides whether to load the image. The url is what is displayed, and
            // the id is kept for later use.
            if (!StringUtils.isEmpty(info.getLogo_img_id())) {
                ImageLoader.load(this, mSdvHeadDoor, R.mipmap.ic_head_door, info.getLogo_img_url());
                headPhotoId = info.getLogo_img_id();
            }
            if (!StringUtils.isEmpty(info.getBiz_lic_img_id())) {
                ImageLoader.load(this, mSdvLicencePhoto, R.mipmap.ic_licence_photo, info.getBiz_lic_img_url());
                licencePhotoId = info.getBiz_lic_img_id();
            }

            // Runs after the phone text is set, so the code button matches the loaded number.
            refreshSubmitButton();

            if (!StringUtils.isEmpty(info.getMessage())) {
                mTvVerifyFailReason.setText("原因： " + info.getMessage());
            }

            // The status is saved in preferences. An empty status shows the edit form. A value
            // that showVerifyStatus does not know leaves the layouts as they were.
            verifyStatus = info.getVerify_status();
            AppPrefs.setVerifyStatus(this, verifyStatus);

            if (!StringUtils.isEmpty(verifyStatus)) {
                showVerifyStatus(verifyStatus);
            } else {
                showEditLayout();
            }
        }
    }

    private void refreshSubmitButton() {
        // For example, if savedPhone holds 11 digits and the field shows the same 11 digits, the
        // button is disabled. Changing one digit enables it, and a 10-character number disables
        // it.
        String phoneNumber = mEtShopPhoneValue.getText().toString().trim();
        if (StringUtils.isEmpty(savedPhone)) {
            savedPhone = "";
        }
        if (phoneNumber.length() == 11 && !phoneNumber.equals(savedPhone)) {
            enableCodeButton();
        } else {
            disableCodeButton();
        }
    }

    /**
     * Chooses the layout for "-1", "0", "1" or "2" and shows either the chosen card-type label or
     * the prompt to pick one.
     */
    private void showVerifyStatus(String verifyStatus) {
        if (verifyStatus.equals("-1")) {  // 无审核
            mTVEditDisp1.setVisibility(View.VISIBLE);
            mTVEditDisp2.setVisibility(View.VISIBLE);

            mTvIdCardTipSelect.setVisibility(View.GONE);
            mTvIdCardTip.setVisibility(View.VISIBLE);

            showEditLayout();
        } else if (verifyStatus.equals("0")) { // 审核中, 有审核历史
            mTvIdCardTipSelect.setVisibility(View.GONE);
            mTvIdCardTip.setVisibility(View.VISIBLE);
            showVerifyingLayout();
        } else if (verifyStatus.equals("1")) { // 审核通过补充资料
            mTvIdCardTipSelect.setVisibility(View.VISIBLE);
            mTvIdCardTip.setVisibility(View.GONE);
            showVerifyPassedLayout();
        } else if (verifyStatus.equals("2")) {  // 审核失败, 有审核历史
            mTvIdCardTipSelect.setVisibility(View.GONE);
            mTvIdCardTip.setVisibility(View.VISIBLE);
            showVerifyFailLayout();
        }
    }

    /**
     *
     * 显示审核失败的头部布局
     */
    private void showVerifyFailLayout() {
        // Hides the form and bottom bar and shows the failed panel. Its visibility is what makes
        // the back handlers use failDialog.
        setTitleText(getString(R.string.detail_address_auth_page_title));
        mLlHeader.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mSlvContent.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mFlVerifyIngAndFail.setVisibility(View.VISIBLE);
        mLlVerifyIng.setVisibility(View.GONE);
        mLlVerifyFail.setVisibility(View.VISIBLE);
        mTVEditDisp1.setVisibility(View.VISIBLE);
        mTVEditDisp2.setVisibility(View.VISIBLE);
    }

    /**
     *
     * 显示待审核的头部布局
     */
    private void showVerifyingLayout() {
        // Hides the form and shows only the in-review panel. Back then takes the non-dialog
        // branches for status "0".
        setTitleText(getString(R.string.detail_address_auth_page_title));
        mSlvContent.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mFlVerifyIngAndFail.setVisibility(View.VISIBLE);
        mLlVerifyIng.setVisibility(View.VISIBLE);
        mLlVerifyFail.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFailed(int uploadType) {
        // A failed upload swaps the preview for a failure image and hides its progress, upload
        // text and edit hint. The stored file id is not changed.
        if (uploadType == 1) {
            mSdvHeadDoor.setImageResource(R.mipmap.ic_upload_door_fail);
            mTvProgress1.setVisibility(View.GONE);
            mTvUploadText1.setVisibility(View.GONE);
            mTVEditDisp1.setVisibility(View.GONE);
        } else if (uploadType == 2) {
            mSdvLicencePhoto.setImageResource(R.mipmap.ic_upload_licence_fail);
            mTvProgress2.setVisibility(View.GONE);
            mTvUploadText2.setVisibility(View.GONE);
            mTVEditDisp2.setVisibility(View.GONE);
        }
    }

    private void trackCommitVerify() {
        JSONObject params = new JSONObject();
        // Sends the commit event with an empty parameter object.
        TrackUtils.track(this, "click_commit_verify2", params);
    }

    private void reportStoreInfo(StoreReportResp storeReportResp) {
        JSONObject params = new JSONObject();
        try {
            // Only the user id goes into this event; the report response is not read.
            params.put("UserID", AppPrefs.getUserUid(this));

            TrackUtils.track(this, "consummate_storeinfo", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Records what the user has entered so far when leaving. Each photo is sent as 1 if its file
     * id is set and 0 if it is not.
     */
    private void trackUnconsummateStore() {
        JSONObject params = new JSONObject();
        try {
            params.put("UserID", AppPrefs.getUserUid(this));
            params.put("Store_Name", mEtShopName.getText().toString());
            params.put("Contact", mEtShopPeopleName.getText().toString());
            params.put("Contact_Phone", mEtShopPhoneValue.getText().toString());
            if (StringUtils.isEmpty(compositePhotoId)) {
                params.put("Composite_Photo", 0);
            } else {
                params.put("Composite_Photo", 1);
            }
            if (StringUtils.isEmpty(doorPhotoId)) {
                params.put("Door_Photo", 0);
            } else {
                params.put("Door_Photo", 1);
            }

            TrackUtils.track(this, "unconsummate_storeinfo", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStoreReported(StoreReportResp storeReportResp) {

        trackCommitVerify();
        reportStoreInfo(storeReportResp);
        this.storeReportResp = storeReportResp;

        // The int status becomes a string, for example 0 becomes "0", to match the codes used by
        // the back handlers.
        verifyStatus = "" + storeReportResp.getVerifyStatus();
        AppPrefs.setVerifyStatus(this, verifyStatus);

        // Only status 0 shows a dialog. From the order flow the dialog posts
        // REPORT_AUTHENTION_ADDTESS_SUCCESS and finishes; otherwise completeInfoDialog sends the
        // user home.
        if (storeReportResp.getVerifyStatus() == 0) {
            if (authFrom.equals("auth_from_order")) {
                reportSuccessDialog = DialogFactory.buildMessageDialogWithTip(this, getString(R.string.detail_address_report_success_title),
                        getString(R.string.detail_address_report_success_msg),
                        getString(R.string.detail_address_report_success_btn),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBusUtils.post(new EventObj(EventType.REPORT_AUTHENTION_ADDTESS_SUCCESS, null));
                                finish();
                            }
                        });
                reportSuccessDialog.show();
            } else {
                completeInfoDialog.show();
            }
        }
    }

    private void initCompleteDialog() {

        completeInfoDialog = DialogFactory.buildReceiveOrderDialog(this,
                "账号信息已完善, 审核通过可下单",
                R.mipmap.ic_mer_receive_order,
                "知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button goes to home tab 0 with a refresh, then closes the
                        // dialog.
                        GoHomeBean goHomeBean = new GoHomeBean();
                        goHomeBean.tab = 0;
                        goHomeBean.needRefresh = true;
                        NavigationUtils.goHome(AuthenticationActivity.this, goHomeBean);
                        completeInfoDialog.dismiss();
                    }
                });

    }

    /**
     * 性别选项初始化
     */
    private void selectSexByValue(String sex) {
        // Values other than "2" and "1" leave the current selection as it is.
        if (sex.equals("2")) {
            selectMan();
        } else if (sex.equals("1")) {
            selectWoman();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked. The picker is anchored on the door view for both photo
        // types, and uploadType decides where the picked image goes.
        if (!isFinishing()) {
            imagePicker.show(mSdvHeadDoor);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog that carries 4098. Any other denial does
        // nothing.
        if (PermissionDialogBuilder.somePermissionPermanentlyDenied(this, perms)) {
            DialogFactory.showPermissionDenied(this, 4098);
        }
    }

    private void initAgreementText() {
        mTvAgree.append(getString(R.string.register_bottom_before_new));
        String protocol = getString(R.string.register_agree_hint);
        SpannableString protocolStr = new SpannableString(protocol);
        // The click span covers the whole protocol text, opens the agreement URL from preferences
        // in a web view and draws the link in the main colour without an underline.
        protocolStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                ActivityRouter.openWebView(AuthenticationActivity.this, AppPrefs.getAgreementUrl(AuthenticationActivity.this), getString(R.string.register_protocol_title));
            }
        }, 0, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgree.setHighlightColor(Color.TRANSPARENT);
        mTvAgree.append(protocolStr);
        // Spans receive clicks only with LinkMovementMethod set. The transparent highlight hides
        // the press colour.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onEvent(EventObj eventObj) {
        switch (eventObj.getEvent()) {
            case ALBUM_CLICK:
                // Opens the system image picker with request code 1, which onActivityResult reads
                // with ImagePicker.getImagePath.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

}
