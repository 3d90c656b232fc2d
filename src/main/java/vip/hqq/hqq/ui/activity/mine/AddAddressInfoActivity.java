/*
 * Collects a store's registration details (store and contact name, contact gender, phone,
 * province/city/district with street address, and for some users a store photo type and licence
 * image) and submits them through presenters. The region comes from a coarse-location fix or a
 * three-level picker and ends in addressInfo, whose ids go into every address request. Submitting
 * validates the form, then posts the address at once when the entered phone equals the saved user
 * phone, or sends an SMS code whose dialog posts the address once four digits are typed.
 * onAddressAdded then either reports the store (even user id) or opens authentication with the
 * form values (odd user id). Form values are copied into fields at submit time and read later by
 * the code dialog and onAddressAdded, so a submit method must run first.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.bean.local.LocationBean;
import vip.hqq.hqq.bean.request.mine.AddressSendBean;
import vip.hqq.hqq.bean.response.mine.AuthenticationResp;
import vip.hqq.hqq.bean.response.mine.GpsToAddrResp;
import vip.hqq.hqq.bean.response.mine.SmsSendResp;
import vip.hqq.hqq.bean.response.mine.StoreReportResp;
import vip.hqq.hqq.bean.response.mine.UploadResp;
import vip.hqq.hqq.bean.response.mine.UserAddressAddResp;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.core.log.Logger;
import vip.hqq.hqq.presenter.AddressPresenter;
import vip.hqq.hqq.presenter.CodePresenter;
import vip.hqq.hqq.presenter.StorePresenter;
import vip.hqq.hqq.presenter.UploadPresenter;
import vip.hqq.hqq.presenter.view.AddressView;
import vip.hqq.hqq.presenter.view.AuthenticationCallback;
import vip.hqq.hqq.presenter.view.ImageUploadView;
import vip.hqq.hqq.presenter.view.UploadCallback;
import vip.hqq.hqq.ui.assist.AddressDataProvider;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.CountDownHelper;
import vip.hqq.hqq.utils.KeyboardUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.PhoneValidator;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.utils.permission.Permission;
import vip.hqq.hqq.utils.permission.PermissionDialogBuilder;
import vip.hqq.hqq.utils.permission.callback.PermissionCallback;
import vip.hqq.hqq.view.CustomBgUploadView;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.widget.ImagePicker;

/**
 * The activity is its own listener for clicks, uploads, auth info, address, image-upload and
 * permission callbacks, so presenter results come back into the methods below.
 */
public class AddAddressInfoActivity extends BaseActivity implements View.OnClickListener, UploadCallback, AuthenticationCallback,
        AddressView, ImageUploadView, PermissionCallback {

    @BindView(R.id.ll_address_top) LinearLayout mLlAddressTop;
    @BindView(R.id.rg_sex) RadioGroup mRgSex;
    @BindView(R.id.et_shop_name) EditText mEtShopName;
    @BindView(R.id.rb_man) RadioButton mRbMan;
    @BindView(R.id.rb_woman) RadioButton mRbWoman;
    @BindView(R.id.et_shop_people_name) EditText mEtShopPeopleName;
    @BindView(R.id.ll_photo) LinearLayout mLlphoto;
    @BindView(R.id.tv_address_top_tip) TextView mTvAddressTopTip;
    @BindView(R.id.tv_address_value) TextView mTvAddressValue;
    @BindView(R.id.rl_address) RelativeLayout mRlAddress;
    @BindView(R.id.et_detail_address) EditText mEtDetailAddress;
    @BindView(R.id.et_shop_phone_value) EditText mEtShopPhoneValue;
    @BindView(R.id.sdv_licence_photo) CustomBgUploadView mSdvLicencePhoto;
    @BindView(R.id.stv_report) SuperTextView mStvReport;
    @BindView(R.id.tv_agree) TextView mTvAgree;
    @BindView(R.id.ll_bottom) LinearLayout mLlBottom;
    @BindView(R.id.stv_finish) SuperTextView mStvFinish;
    /**
     * The three radio buttons pick the store photo type; getStorePhotoType maps them to "0", "1"
     * and "2", and the report path refuses to submit until one is checked.
     */
    @BindView(R.id.rb_one) RadioButton mRbOne;
    @BindView(R.id.rb_two) RadioButton mRbTwo;
    @BindView(R.id.rb_three) RadioButton mRbThree;
    @BindView(R.id.rg_authention) RadioGroup mRgAuthention;
    @BindView(R.id.tv_progress2) TextView mTvProgress2;
    @BindView(R.id.tv_upload_text2) TextView mTvUploadText2;
    @BindView(R.id.tv_edit_disp2) TextView mTVEditDisp2;

    /**
     * Loads existing authentication info, uploads the licence image with type 2 and reports the
     * finished store data.
     */
    private StorePresenter shopPresenter;
    /* 地址处理的类 */
    private AddressPresenter addressPresenter;
    /* 照片处理的类 */
    private UploadPresenter uploadPresenter;
    /* 验证码处理的类 */
    private CodePresenter smsPresenter;

    /* 地址三级联动的数据 */
    private AddressDataProvider addressDataProvider;
    /* 地址选择器 */
    private OptionsPickerView pickerView;
    /* 地址解析的实体类 */
    private GpsToAddrResp addressInfo;

    /* 验证码的Dialog */
    private CustomDialog smsCodeDialog;
    /* 电话号 */
    private String phone;
    /* 用户输入的验证码 */
    private String smsCode;
    /* 验证码倒计时文案 */
    private TextView codeTimeText;
    /* 倒计时结束后显示的重新获取文案 */
    private TextView codeTimeAgainText;
    // 是否弹出权限dialog
    public static boolean needLocationPermission = false;
    /**
     * Asks before leaving the form; its first button finishes the activity and its second only
     * closes the dialog.
     */
    private CustomDialog exitDialog;

    /**
     * Shown after a store report succeeds; its button goes home and closes this screen.
     */
    private CustomDialog successDialog;

    /**
     * Entry source from the start extra, read in initView; it sets the toolbar title, whether back
     * shows the exit dialog, and which source tag onAddressAdded passes on. initView calls equals
     * on it directly, so callers must supply it.
     */
    private String from;
    /**
     * Copy of gender taken at submit time; null when no gender was chosen, and request building
     * then falls back to "2".
     */
    private String sexCode;
    private String shopName;
    private String personName;
    private String phoneNumber;
    /**
     * "1" for female and "2" for male, set only by selectFemale and selectMale; stays null until
     * one of them runs.
     */
    private String gender;
    /**
     * Countdown length in seconds; it is 0 when initView builds the timer and is replaced by the
     * server period in onSmsSent before each restart.
     */
    private int codeCountdownSeconds;
    /**
     * Counts down the SMS resend wait in one-second ticks and feeds the two text views taken from
     * the code dialog.
     */
    private CountDownHelper codeTimer;
    /**
     * Request code of the first location permission request; a plain denial of it leads straight
     * to onLocationFailed.
     */
    private final int locationPermissionCode = 4099;
    /**
     * Request code used when the permission settings dialog asks again; a plain denial of it does
     * nothing more.
     */
    private final int locationRetryCode = 4100;
    /**
     * Coordinates kept as strings for AddressSendBean; onLocationFailed sets both to "0" so a
     * manually picked region can still be posted.
     */
    private String latitude;
    private String longitude;
    private ImagePicker photoDialog;
    /**
     * File id of the uploaded or prefilled business licence image; while it is empty,
     * submitReportInfo blocks the report and sends nothing.
     */
    private String licenceImageId = "";
    /**
     * Store id from the authentication info; when present it is sent as "id" so the report updates
     * that store record.
     */
    private String sundryId;

    /* 定位的FailDialog */
    private CustomDialog locationFailDialog;
    /* 提示开启GPS Dialog */
    private CustomDialog openLocationDialog;
    /* 正在定位 Dialog */
    private CustomDialog locatingDialog;


    /**
     * Opens this screen with the given source under the "from" extra that initView reads.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AddAddressInfoActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Read before anything else because the title, back handling and later routing all compare
        // against it.
        from = getIntent().getStringExtra("from");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        // The three re-report sources keep the navigation icon; every other source gets the
        // registration title and loses the icon, so the toolbar shows no back arrow.
        if (from.equals("reportAgain") || from.equals("reportAgainDetail") || from.equals("reportAgainBanner")) {
            setToolbarTitle("完善资料");
        } else {
            setToolbarTitle("注册账号");
            getToolbar().setNavigationIcon(null);
        }
        mTvAddressTopTip.setText(getString(R.string.simple_address_tip));
        // Each presenter attaches this activity as its view, so its callbacks arrive in the
        // interface methods further down.
        addressPresenter = new AddressPresenter(this);
        addressPresenter.attachView(this);

        shopPresenter = new StorePresenter();
        shopPresenter.attachView(this);

        uploadPresenter = new UploadPresenter(true);
        uploadPresenter.attachView(this);
        smsPresenter = new CodePresenter(this);
        smsPresenter.attachView(this);

        // Prefills the contact phone with the saved user phone; when both match at submit time, no
        // SMS code is needed.
        if (!StringUtils.isEmpty(AppPrefs.getUserPhone(this))) {
            mEtShopPhoneValue.setText(AppPrefs.getUserPhone(this));
        }

        // Puts the licence upload view at full progress so it shows no partial upload before a
        // picture is chosen.
        mSdvLicencePhoto.setProgress(100);

        initExitDialog();
        initAgreement();
        initAddressData();
        initSuccessDialog();

        // The outcome comes back through onRequestPermissionsResult and PermissionDialogBuilder
        // into onPermissionsGranted or onPermissionsDenied, where a grant loads the location.
        PermissionDialogBuilder.requestPermissions(this, locationPermissionCode, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Ticks every 1000 ms; the length is reset from the server period in onSmsSent, and start
        // is chained on the builder so the timer also runs once here.
        codeTimer = new CountDownHelper(codeCountdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips updating views once the activity is finishing; the null check covers ticks
                // that arrive before showCodeDialog has looked up the text view, e.g. 59000 ms
                // left shows "59s".
                if (!isFinishing()) {
                    String text = (millisUntilFinished / 1000) + "s";
                    if (codeTimeText != null) {
                        codeTimeText.setText(text);
                    }
                }
            }

            // When the wait ends the countdown text is hidden and the resend text shown, so the
            // user can ask for a new code.
            @Override
            public void onFinish() {
                if (codeTimeText != null) {
                    codeTimeText.setVisibility(View.GONE);
                }
                if (codeTimeAgainText != null) {
                    codeTimeAgainText.setVisibility(View.VISIBLE);
                }
            }
        }.start();

        // The picker gets an empty listener; a gallery pick instead arrives as the ALBUM_CLICK
        // event, which starts the picker activity with request code 1.
        photoDialog = new ImagePicker(this, new ImagePicker.OnPickListener() {});

        // 用户ID为偶数时显示带营业执照的提交布局
        if (!TextUtils.isEmpty(AppPrefs.getUserUid(this).trim()) && Integer.parseInt(AppPrefs.getUserUid(this).trim()) % 2 == 0) {
            // onAddressAdded uses the same parity test to choose reportStore, so the layout picked
            // here and the submit path must agree; e.g. uid "1357" gives 1357 % 2 = 1 and the
            // finish layout, and an empty uid also gets the finish layout. A non-numeric uid makes
            // parseInt throw.
            showReportLayout();
        } else {
            showFinishLayout();
        }
    }

    /**
     * Reuses a location cached in preferences as JSON, turning its numeric coordinates into
     * strings before geocoding them; with no cache it asks the presenter for a fresh fix.
     */
    private void loadLocation() {
        String addressData = AppPrefs.getLocationAddress(this);
        if (!StringUtils.isEmpty(addressData)) {
            LocationBean locationBean = JsonParser.fromJson(addressData, LocationBean.class);
            longitude = "" + locationBean.Longitude;
            latitude = "" + locationBean.Latitude;
            requestAddress();
        } else {
            addressPresenter.startLocation();
        }
    }

    /**
     * Sends the current coordinate strings to be turned into an address; the parsed result is
     * applied in onAddressParsed.
     */
    private void requestAddress() {
        addressPresenter.requestAddress(this, latitude, longitude);
    }


    private void initExitDialog() {
        exitDialog = DialogFactory.buildNoTitleDialog(this, "", "只差这一步就能比价进货啦", "残忍拒绝", "继续填写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });

    }

    /**
     * Report layout: hides the single finish button and shows the bottom bar and photo section,
     * where the report button needs a photo type and licence image.
     */
    private void showReportLayout() {
        mStvFinish.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.VISIBLE);
        mLlphoto.setVisibility(View.VISIBLE);
        mLlAddressTop.setVisibility(View.GONE);
    }

    /**
     * Finish layout: the single finish button without any photo section, plus the address tip on
     * top.
     */
    private void showFinishLayout() {
        mStvFinish.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);
        mLlphoto.setVisibility(View.GONE);
        mLlAddressTop.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the agreement line as plain leading text followed by a span that covers the whole
     * agreement phrase and opens the agreement URL stored in preferences.
     */
    private void initAgreement() {
        mTvAgree.append(getString(R.string.register_bottom_before_new));

        String agree = getString(R.string.register_agree_hint);

        SpannableString spString = new SpannableString(agree);

        spString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the main colour without an underline, overriding the default
                // link look.
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }


            @Override
            public void onClick(View widget) {
                ActivityRouter.openWebView(AddAddressInfoActivity.this, AppPrefs.getAgreementUrl(AddAddressInfoActivity.this), getString(R.string.register_protocol_title));
            }
        }, 0, agree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops the link text from being tinted while it is pressed.
        mTvAgree.setHighlightColor(Color.TRANSPARENT);
        mTvAgree.append(spString);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan, and
        // the link could not be opened.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * From the login source the toolbar back does nothing; from any other source it shows the exit
     * dialog, whose first button is the only way out here.
     */
    @Override
    protected void onNavigationBack() {
        if (!from.equals("login")) {
            exitDialog.show();
        }
    }

    /**
     * The back key is always consumed by returning true, so it can never close the activity
     * directly; apart from the login source it opens the exit dialog instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            if (!from.equals("login")) {
                exitDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns on event bus delivery so location, logout and album events reach onEvent.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * The provider holds the province, city and area lists that the region picker indexes into.
     */
    private void initAddressData() {
        addressDataProvider = new AddressDataProvider(this);
    }

    @Override
    public void initListener() {
        mStvReport.setOnClickListener(this);
        mSdvLicencePhoto.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mStvFinish.setOnClickListener(this);

        // Maps the checked radio id to selectMale or selectFemale, which store the gender code and
        // swap the icons.
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRbMan.getId()) {
                    selectMale();
                } else if (checkedId == mRbWoman.getId()) {
                    selectFemale();
                }
            }
        });


    }

    /**
     * Sets the female code "1" and shows the checked icon on the female button only.
     */
    private void selectFemale() {
        gender = "1";
        mRbMan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man_unchecked, 0, 0, 0);
        mRbWoman.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_women_checked, 0, 0, 0);
    }

    /**
     * Sets the male code "2", the same value that request building uses when no gender was chosen.
     */
    private void selectMale() {
        gender = "2";
        mRbMan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man_checked, 0, 0, 0);
        mRbWoman.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_women_unchecked, 0, 0, 0);
    }




    /**
     * Loads any existing store info so the form can be prefilled in onAuthenticationInfo; onReload
     * repeats the same request.
     */
    @Override
    protected void loadData() {
        shopPresenter.loadAuthInfo(this);
    }

    @Override
    public void onReload() {
        shopPresenter.loadAuthInfo(this);
    }

    /**
     * While the static flag is set, every resume asks for location permission again; the location
     * fail dialog's second button clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needLocationPermission) {
            PermissionDialogBuilder.requestPermissions(this, locationPermissionCode, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_add_address_layout;
    }

    /**
     * Routes bus events: location success and failure go to the location handlers, logout returns
     * to the first home tab with a refresh, and an album click opens the gallery with request code
     * 1.
     */
    @Override
    protected void onEvent(EventObj event) {
        switch (event.getEvent()) {
            case LOCATION_SUCCESS:
                // 定位成功
                onLocationResult((LocationBean) event.getData());
                break;

            case LOCATION_FAIL:
                // 定位失败
                onLocationFailed();
                break;

            case LOGIN_OUT:
                GoHomeBean bean = new GoHomeBean();
                bean.needRefresh = true;
                bean.tab = 0;
                NavigationUtils.goHome(this, bean);
                break;

            case ALBUM_CLICK:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;

            default:
                break;
        }
    }

    /**
     * Dismisses any locating dialog, blanks both address fields and sets the coordinates to "0"
     * before offering manual region selection.
     */
    private void onLocationFailed() {
        if (locatingDialog != null && locatingDialog.isShowing()) {
            locatingDialog.dismiss();
        }
        mTvAddressValue.setText("");
        mEtDetailAddress.setText("");
        latitude = "0";
        longitude = "0";
        showLocationFailDialog();
    }

    /**
     * 4098 is the camera and storage request made for the licence photo; the photo dialog is
     * anchored on the licence view and is not shown on a finishing activity.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        switch (requestCode) {

            case 4098:
                // 相机和存储权限
                if (!isFinishing()) {
                    photoDialog.show(mSdvLicencePhoto);
                }
                break;

            // Both the first request and the retry lead to loadLocation once granted.
            case locationPermissionCode:
            case locationRetryCode:
                loadLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        switch (requestCode) {
            case locationPermissionCode:
            case locationRetryCode:
                // A permanent denial opens the settings prompt with the retry code, and cancelling
                // it counts as a location failure.
                if (PermissionDialogBuilder.somePermissionPermanentlyDenied(this, deniedPermissions)) {
                    DialogFactory.showPermissionDialog(this, new Permission(this, locationRetryCode) {
                        @Override
                        public void onCancel() {
                            onLocationFailed();
                        }
                    }, false);

                } else {
                    // A plain denial of the first request is treated as a failed location, while a
                    // plain denial of the retry falls through without any further action.
                    switch (requestCode) {

                        case locationPermissionCode:
                            onLocationFailed();
                            break;

                        default:
                            break;
                    }
                }
                break;

            case 4098:
                // Only a permanent camera or storage denial shows the denied prompt; a plain
                // denial does nothing.
                if (PermissionDialogBuilder.somePermissionPermanentlyDenied(this, deniedPermissions)) {
                    DialogFactory.showPermissionDenied(this, 4098);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to PermissionDialogBuilder, which calls back into
        // onPermissionsGranted or onPermissionsDenied.
        PermissionDialogBuilder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching the dialog's views after the
        // activity is gone.
        codeTimer.cancel();
    }

    /**
     * Stores a fresh fix as strings and geocodes it at once, the same way as a cached location.
     */
    private void applyLocation(LocationBean location) {
        longitude = String.valueOf(location.Longitude);
        latitude = String.valueOf(location.Latitude);
        addressPresenter.requestAddress(this, latitude, longitude);
    }

    private void showLocationFailDialog() {
        // A new dialog is built on each call; its first button closes it and opens the region
        // picker so the user can choose the area by hand.
        locationFailDialog = DialogFactory.buildMessageDialog(this,
                                                              getString(R.string.simple_address_location_fail_title),
                                                              "阿福需要知道您的店铺地址\n才能为您匹配供应商哦~",
                                                              getString(R.string.simple_address_location_fail_button_text),
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      locationFailDialog.dismiss();
                                                                      showAreaPicker();
                                                                  }
                                                              },
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      // Closing without picking also clears the static
                                                                      // flag, so onResume stops asking for location
                                                                      // permission again.
                                                                      if (locationFailDialog.isShowing()) {
                                                                          locationFailDialog.dismiss();
                                                                          needLocationPermission = false;
                                                                      }
                                                                  }
                                                              }
        );
        if (!locationFailDialog.isShowing()) {
            locationFailDialog.show();
        }

    }

    private void showAreaPicker() {
        // Builds the picker only when the data provider exists and no picker is already showing,
        // so repeated taps cannot stack pickers.
        if (null != addressDataProvider && (null == pickerView || !pickerView.isShowing())) {
            pickerView = (new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                // The three indexes address nested lists; e.g. (2, 0, 3) reads provinces[2],
                // cities[2][0] and areas[2][0][3] and joins their names into one line.
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = addressDataProvider.getProvinces().get(options1).name +
                            addressDataProvider.getCities().get(options1).get(options2).name +
                            addressDataProvider.getAreas().get(options1).get(options2).get(options3).name;

                    // Joining a null name yields the text "null", so such a pick leaves the region
                    // text blank and the submit check on it fails.
                    if (tx.contains("null")) {
                        setAddressText("");
                    } else {
                        setAddressText(tx);
                    }

                    // A manual pick creates addressInfo when no location was parsed, and otherwise
                    // overwrites its region names and ids.
                    if (addressInfo == null) {
                        addressInfo = new GpsToAddrResp();
                    }

                    addressInfo.setProvince(addressDataProvider.getProvinces().get(options1).name);
                    // Ids are turned into strings with "" + id because AddressSendBean carries
                    // them as strings.
                    addressInfo.setProvince_id("" + addressDataProvider.getProvinces().get(options1).id);
                    addressInfo.setCity(addressDataProvider.getCities().get(options1).get(options2).name);
                    addressInfo.setCity_id("" + addressDataProvider.getCities().get(options1).get(options2).id);
                    addressInfo.setDistrict(addressDataProvider.getAreas().get(options1).get(options2).get(options3).name);
                    addressInfo.setDistrict_id("" + addressDataProvider.getAreas().get(options1).get(options2).get(options3).id);
                }
            })).setCancelText("取消").setSubmitText("确定").setSubCalSize(18).setTitleSize(20)
                    .setTitleText("城市").setOutSideCancelable(false)
                    .setTitleColor(getResources().getColor(R.color.main_color))
                    .setSubmitColor(getResources().getColor(R.color.main_color))
                    .setCancelColor(getResources().getColor(R.color.main_color))
                    .setTitleBgColor(getResources().getColor(R.color.translucent_80_white))
                    .setBgColor(Color.WHITE)
                    .build();

            // The picker is built even when a list is missing, but it is only filled and shown
            // when all three lists are present.
            if (addressDataProvider.getProvinces() != null && addressDataProvider.getCities() != null && addressDataProvider.getAreas() != null) {
                pickerView.setPicker(addressDataProvider.getProvinces(), addressDataProvider.getCities(), addressDataProvider.getAreas());
                pickerView.show();
            }

        }
    }


    /**
     * Writes the region text and switches it to the regular font colour; the null check covers
     * calls made when the view is not bound.
     */
    private void setAddressText(String areaText) {
        if (null != mTvAddressValue) {
            mTvAddressValue.setText(areaText);
            mTvAddressValue.setTextColor(getResources().getColor(R.color.font_color));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                // Hides the keyboard first so it does not cover the picker shown next.
                if (KeyboardUtils.isSoftInputShown(mEtDetailAddress)) {
                    KeyboardUtils.hideSoftInput(mEtDetailAddress);
                }
                showAreaPicker();
                break;

            case R.id.stv_finish:
                // The submit runs first so the phone and form values are captured and any SMS
                // request is sent; showCodeDialog then builds the code dialog, which onSmsSent
                // shows.
                submitAddressInfo();
                showCodeDialog();
                break;
            case R.id.sdv_licence_photo:
                // Asks for camera and storage permission; onPermissionsGranted opens the photo
                // dialog for the licence.
                requestLicencePermission();
                break;
            case R.id.stv_report:
                submitReportInfo();
                showCodeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Validation stops at the first failing rule with a toast; e.g. shop name "A" has length 1 < 2
     * and gets the name error, and a 10-digit phone fails the length check of 11.
     */
    private void submitAddressInfo() {

        shopName = mEtShopName.getText().toString();
        personName = mEtShopPeopleName.getText().toString();
        phoneNumber = mEtShopPhoneValue.getText().toString();
        sexCode = gender;

        // Kept in the shared phone field for the code dialog.
        phone = phoneNumber;

        if (StringUtils.isEmpty(shopName)) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_name_error_null));
        } else if (shopName.length() < 2) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_name_error));
        } else if (StringUtils.isEmpty(mTvAddressValue.getText().toString())) {
            ToastUtils.show(this, "请选择省市区");

        } else if (StringUtils.isEmpty(mEtDetailAddress.getText().toString())) {
            ToastUtils.show(this, "请输入收货地址");

        } else if (StringUtils.isEmpty(personName)) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_person_name_error));

        } else if (StringUtils.isEmpty(phoneNumber)) {

            ToastUtils.show(this, "请输入联系电话");

        } else if (phoneNumber.length() != 11) {
            ToastUtils.show(this, getString(R.string.detail_address_phone_error));
        } else if (!StringUtils.isEmpty(AppPrefs.getUserPhone(this)) && AppPrefs.getUserPhone(this).equals(phoneNumber)) {

            // An entered phone equal to the saved user phone needs no SMS code, so the address is
            // posted at once and smsCode stays unset for onAddressAdded.
            AddressSendBean bean = new AddressSendBean();

            // Without addressInfo, neither located nor picked, nothing is posted and no message is
            // shown.
            if (addressInfo != null) {
                bean.prov_id = addressInfo.getProvince_id();
                bean.city_id = addressInfo.getCity_id();
                bean.area_id = addressInfo.getDistrict_id();
                bean.address = mEtDetailAddress.getText().toString().trim();
                bean.lat = latitude;
                bean.lng = longitude;
                bean.storeName = shopName;
                bean.receiverName = personName;
                // A gender that was never chosen is sent as "2".
                bean.receiverSex = sexCode == null ? "2" : sexCode;
                bean.receiverPhone = phoneNumber;
                addressPresenter.addAddress(this, bean);
            }

        } else if (!StringUtils.isEmpty(AppPrefs.getUserPhone(this)) && AppPrefs.getUserPhone(this).length() == 11) {
            // A different phone gets a code (type 3) only when the saved user phone is 11
            // characters long; with no saved phone nothing is sent.
            String phone = mEtShopPhoneValue.getText().toString();
            if (PhoneValidator.isValidPhone(this, phone)) {
                smsPresenter.sendSmsCode(this, phone, 3);
            }
        }

    }

    /**
     * Same rules as submitAddressInfo, plus a checked store photo type and a non-empty licence
     * image id before anything is posted.
     */
    private void submitReportInfo() {
        shopName = mEtShopName.getText().toString();
        personName = mEtShopPeopleName.getText().toString();
        phoneNumber = mEtShopPhoneValue.getText().toString();
        sexCode = gender;

        phone = phoneNumber;

        if (StringUtils.isEmpty(shopName)) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_name_error_null));
        } else if (shopName.length() < 2) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_name_error));
        } else if (StringUtils.isEmpty(mTvAddressValue.getText().toString())) {
            ToastUtils.show(this, "请选择省市区");

        } else if (StringUtils.isEmpty(mEtDetailAddress.getText().toString())) {
            ToastUtils.show(this, "请输入收货地址");

        } else if (StringUtils.isEmpty(personName)) {
            ToastUtils.show(this, getString(R.string.detail_address_shop_person_name_error));

        } else if (StringUtils.isEmpty(phoneNumber)) {

            ToastUtils.show(this, "请输入联系电话");

        } else if (phoneNumber.length() != 11) {
            ToastUtils.show(this, getString(R.string.detail_address_phone_error));
        } else {
            // Photo type comes before the licence check, so a missing type is reported first even
            // when the image is also missing.
            if (!isPhotoTypeChosen()) {
                ToastUtils.show(this, getString(R.string.detail_address_photo_type_error));
            } else
                if (StringUtils.isEmpty(licenceImageId)) {
                    ToastUtils.show(this, getString(R.string.detail_address_licence_error));
                } else if (!StringUtils.isEmpty(AppPrefs.getUserPhone(this)) && AppPrefs.getUserPhone(this).equals(phoneNumber)) {

                    // A matching saved phone posts the address without a code, as in
                    // submitAddressInfo; again nothing is posted while addressInfo is null.
                    AddressSendBean bean = new AddressSendBean();

                    if (addressInfo != null) {
                        bean.prov_id = addressInfo.getProvince_id();
                        bean.city_id = addressInfo.getCity_id();
                        bean.area_id = addressInfo.getDistrict_id();
                        bean.address = mEtDetailAddress.getText().toString().trim();
                        bean.lat = latitude;
                        bean.lng = longitude;
                        bean.storeName = shopName;
                        bean.receiverName = personName;
                        bean.receiverSex = sexCode == null ? "2" : sexCode;
                        bean.receiverPhone = phoneNumber;
                        addressPresenter.addAddress(this, bean);
                    }

                } else if (!StringUtils.isEmpty(AppPrefs.getUserPhone(this)) && AppPrefs.getUserPhone(this).length() == 11) {
                    // Otherwise an SMS code is requested for the entered phone, and its dialog
                    // posts the address once the code is typed.
                    String phone = mEtShopPhoneValue.getText().toString();
                    if (PhoneValidator.isValidPhone(this, phone)) {
                        smsPresenter.sendSmsCode(this, phone, 3);
                    }
                }
        }

    }

    @Override
    public void onRequestError(String message, int code) {

    }

    @Override
    public void showProgress() {
        // Presenter busy states map straight to the base activity's loading indicator.
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onLocating() {
        // A fresh locating dialog is built on each call; tapping it only dismisses it and does not
        // stop the location request.
        locatingDialog = DialogFactory.buildNoButtonDialog(this, getString(R.string.simple_address_location_ing), R.mipmap.ic_location_ing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatingDialog.dismiss();
            }
        });
        if (!locatingDialog.isShowing()) {
            locatingDialog.show();
        }
    }

    /**
     * Closes the locating dialog first; a null location is handled as a failure, otherwise its
     * coordinates are geocoded.
     */
    public void onLocationResult(LocationBean location) {
        if (locatingDialog != null && locatingDialog.isShowing()) {
            locatingDialog.dismiss();
        }
        if (location != null) {
            applyLocation(location);
        } else {
            onLocationFailed();
        }
    }

    @Override
    public void onLocationDisabled() {
        // Sends the user to the system location settings with request code 4103; onActivityResult
        // restarts location when they return, whatever they chose there.
        openLocationDialog = DialogFactory.buildMessageDialog(this,
                                                              getString(R.string.simple_address_open_location_title),
                                                              getString(R.string.simple_address_open_location_message),
                                                              getString(R.string.simple_address_open_location_button),
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      openLocationDialog.dismiss();
                                                                      //打开设置也面板
                                                                      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                                      startActivityForResult(intent, 4103);
                                                                  }
                                                              },
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      if (openLocationDialog.isShowing()) {
                                                                          openLocationDialog.dismiss();
                                                                      }
                                                                  }
                                                              }
        );
        if (!openLocationDialog.isShowing()) {
            openLocationDialog.show();
        }
    }


    /**
     * Keeps the response as addressInfo so its ids go into the next address request.
     */
    @Override
    public void onAddressParsed(GpsToAddrResp resp) {
        addressInfo = resp;

        // Only a complete province, city and district fill the region text; a partial result
        // leaves it blank, and the submit check then asks for a region.
        if (resp.getProvince() != null && resp.getCity() != null && resp.getDistrict() != null) {
            setAddressText(resp.getProvince() + resp.getCity() + resp.getDistrict());
        } else {
            setAddressText("");
        }

        if (mEtDetailAddress != null) {
            // Replaces whatever street address the user typed with the geocoded detail.
            mEtDetailAddress.setText(resp.getDetail());
        }

    }

    /**
     * Sends the commit tracking event with an empty property object.
     */
    private void trackCommitVerify() {
        JSONObject widgetdata = new JSONObject();
        TrackUtils.track(this, "click_commit_verify1", widgetdata);
    }

    /**
     * Sends the address completion event tagged with the saved user id; a JSON error only prints
     * the stack trace.
     */
    private void trackAddressInfo() {
        try {
            JSONObject widgetdata = new JSONObject();
            widgetdata.put("UserID", AppPrefs.getUserUid(this));
            TrackUtils.track(this, "consummate_addressinfo", widgetdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checked button to the type code; with none checked it falls back to "0".
     */
    private String getStorePhotoType() {
        if (mRbOne.isChecked()) {
            return "0";
        } else if (mRbTwo.isChecked()) {
            return "1";
        } else if (mRbThree.isChecked()) {
            return "2";
        }
        return "0";
    }

    /**
     * True when any of the three photo type buttons is checked; submitReportInfo requires it.
     */
    private boolean isPhotoTypeChosen() {
        return mRbOne.isChecked() || mRbTwo.isChecked() || mRbThree.isChecked();
    }

    /**
     * Runs after the address is saved; both tracking events fire before the parity split.
     */
    @Override
    public void onAddressAdded(UserAddressAddResp resp) {
        trackCommitVerify();
        trackAddressInfo();
        // Even uid: reports the store with the form values, the code typed in the dialog and the
        // licence image id; "id" is only added when a sundry id was loaded.
        if (Integer.parseInt(AppPrefs.getUserUid(this).trim()) % 2 == 0) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("title", shopName);
            paramMap.put("contact", personName);
            paramMap.put("gender", sexCode == null ? "2" : sexCode);
            paramMap.put("mobile", phoneNumber);
            paramMap.put("captcha", smsCode);
            if (!StringUtils.isEmpty(sundryId)) {
                paramMap.put("id", sundryId);
            }
            paramMap.put("storePhotoType", getStorePhotoType());
            paramMap.put("img_url", "");
            paramMap.put("biz_lic_img_url", licenceImageId);
            shopPresenter.reportStore(this, paramMap);
        } else {
            // Odd uid: hands the raw form values to the authentication screen; here gender is
            // passed as is and may be null.
            HashMap<String, String> params = new HashMap<>();
            params.put("shopName", shopName);
            params.put("personName", personName);
            params.put("gender", sexCode);
            params.put("shopPhoneNumber", phoneNumber);
            params.put("captcha", smsCode);
            // The source tag follows the entry source, e.g. "reportAgainBanner" gives
            // "auth_from_address_banner"; any other source, login included, gets
            // "auth_from_address".
            if (from.equals("reportAgainDetail")) {
                ActivityRouter.openAuthenticationWithParams(this, params, "auth_from_address_detail");
                finish();
            } else if (from.equals("reportAgainBanner")) {
                ActivityRouter.openAuthenticationWithParams(this, params, "auth_from_address_banner");
                finish();

            } else {
                ActivityRouter.openAuthenticationWithParams(this, params, "auth_from_address");
                finish();
            }
        }
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    protected void onStop() {
        // Detaches the shared location listener before stopping the client so no fix reaches this
        // screen while it is stopped.
        GonaApplication.locationClient.removeListener(GonaApplication.locationListener);
        GonaApplication.locationClient.stop();
        super.onStop();
    }

    private void showCodeDialog() {
        phone = mEtShopPhoneValue.getText().toString();
        // 验证码只发往11位的手机号, 号码不全时不建验证码弹窗
        if (phone.length() != 11) {
            return;
        }
        // The dialog gets three handlers: close cancels the countdown and dismisses, resend swaps
        // the timer texts and requests a new code, and the text watcher submits the typed code.
        smsCodeDialog = DialogFactory.buildCodeDialog(this, phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                smsCodeDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views were looked up right after the dialog was built, so they are set by
                // the time the resend button can be tapped.
                codeTimeText.setVisibility(View.VISIBLE);
                codeTimeAgainText.setVisibility(View.GONE);
                String phone = mEtShopPhoneValue.getText().toString();
                if (PhoneValidator.isValidPhone(AddAddressInfoActivity.this, phone)) {
                    smsPresenter.sendSmsCode(AddAddressInfoActivity.this, phone, 3);
                }

            }
        }, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // 输入满4位验证码后直接提交地址, 验证码随店铺资料一起提交
                if (s.length() == 4) {
                    // The code is kept for the captcha parameter in onAddressAdded, and the
                    // countdown stops because no resend is needed; typing back to four characters
                    // posts again.
                    smsCode = s.toString();
                    if (codeTimer != null) {
                        codeTimer.cancel();
                    }
                    AddressSendBean bean = new AddressSendBean();

                    // Posts with the values captured by the last submit; without addressInfo
                    // nothing is sent.
                    if (addressInfo != null) {
                        bean.prov_id = addressInfo.getProvince_id();
                        bean.city_id = addressInfo.getCity_id();
                        bean.area_id = addressInfo.getDistrict_id();
                        bean.address = mEtDetailAddress.getText().toString().trim();
                        bean.lat = latitude;
                        bean.lng = longitude;
                        bean.storeName = shopName;
                        bean.receiverName = personName;
                        bean.receiverSex = sexCode == null ? "2" : sexCode;
                        bean.receiverPhone = phoneNumber;
                        addressPresenter.addAddress(AddAddressInfoActivity.this, bean);
                    }

                }
            }
        });

        // The timer's callbacks write to these two views, so they null-check them until this
        // lookup has run.
        codeTimeText = (TextView) smsCodeDialog.getView(R.id.tv_code_time);
        codeTimeAgainText = (TextView) smsCodeDialog.getView(R.id.tv_code_time_again);

    }

    @Override
    public void onSmsSent(SmsSendResp resp) {
        // The server period drives the countdown, e.g. period "60" gives 60 * 1000 = 60000 ms
        // before the resend text appears.
        codeCountdownSeconds = StringUtils.toInt(resp.period);
        codeTimer.setMillisInFuture(codeCountdownSeconds * 1000);
        codeTimer.start();
        if (codeTimeText != null) {
            codeTimeText.setVisibility(View.VISIBLE);
        }
        if (codeTimeAgainText != null) {
            codeTimeAgainText.setVisibility(View.GONE);
        }
        // The dialog built in showCodeDialog is only shown once a code has been sent.
        if (!smsCodeDialog.isShowing()) {
            smsCodeDialog.show();
        }
    }

    @Override
    public void onSendCodeFail(String message, int code) {
        // Shows the server's message and closes the code dialog, so a retry starts again from the
        // submit button.
        ToastUtils.show(this, message);
        smsCodeDialog.dismiss();
    }

    @Override
    public void onUploadSuccess(int type, UploadResp resp) {
        switch (type) {
            // Type 2 is the licence upload started by handleImageResult.
            case 2:
                if (resp != null) {
                    // The file id is only kept when the response carries a URL, yet the edit hint
                    // and the done state are updated either way.
                    if (!StringUtils.isEmpty(resp.url)) {
                        licenceImageId = resp.file_id;
                    }
                    if (mTVEditDisp2 != null) {
                        mTVEditDisp2.setVisibility(View.VISIBLE);
                    }
                    onLicenceUploadDone();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPhotoProgress(float percentage) {

    }

    @Override
    public void onLicenceProgress(float percentage) {
        mTvUploadText2.setVisibility(View.VISIBLE);
        // The fraction is scaled and truncated, e.g. 0.375 becomes 37 and shows "37 %" while the
        // view's own progress is set to 37.
        mTvProgress2.setText((int) (percentage * 100) + " %");
        mTvProgress2.setVisibility(View.VISIBLE);
        mSdvLicencePhoto.setProgress((int) (percentage * 100));
    }

    @Override
    public void onPhotoUploadDone() {

    }

    @Override
    public void onLicenceUploadDone() {
        // Hides both upload texts once the licence upload has finished.
        mTvUploadText2.setVisibility(View.GONE);
        mTvProgress2.setText("1684276900%");
        mTvProgress2.setVisibility(View.GONE);
    }

    @Override
    public void onAuthenticationInfo(AuthenticationResp resp) {
        // Prefills the form from stored store data; empty values leave the fields as they are.
        if (resp != null) {
            if (!StringUtils.isEmpty(resp.getSundry_id())) {
                sundryId = resp.getSundry_id();
            }
            if (!StringUtils.isEmpty(resp.getSundry_name())) {
                mEtShopName.setText(resp.getSundry_name());
            }

            if (!StringUtils.isEmpty(resp.getRecv_name())) {
                mEtShopPeopleName.setText(resp.getRecv_name());
            }

            if (!StringUtils.isEmpty(resp.getGender())) {
                // An empty gender defaults to male, so gender is "2" even without a tap.
                applySex(resp.getGender());
            } else {
                selectMale();
            }

            // Falls back to the saved user phone, which lets a later submit skip the SMS code.
            if (!StringUtils.isEmpty(resp.getReceiver_phone())) {
                mEtShopPhoneValue.setText(resp.getReceiver_phone());
            } else {
                mEtShopPhoneValue.setText(AppPrefs.getUserPhone(this));
            }

            // Checks the button matching the stored type; any other value leaves all three
            // unchecked.
            if (!StringUtils.isEmpty(resp.getStore_photo_type())) {
                if (resp.getStore_photo_type().equals("0")) {
                    mRbOne.setChecked(true);
                }
                if (resp.getStore_photo_type().equals("1")) {
                    mRbTwo.setChecked(true);
                }
                if (resp.getStore_photo_type().equals("2")) {
                    mRbThree.setChecked(true);
                }
            }

            // A prefilled licence id lets the report be submitted without uploading the image
            // again.
            if (!StringUtils.isEmpty(resp.getBiz_lic_img_id())) {
                ImageLoader.loadImage(this, mSdvLicencePhoto, R.mipmap.ic_licence_photo, resp.getBiz_lic_img_url());
                licenceImageId = resp.getBiz_lic_img_id();
            }

        }
    }

    /**
     * Codes other than "1" and "2" leave the buttons and gender as they are.
     */
    private void applySex(String code) {
        if (code.equals("2")) {
            selectMale();
        } else if (code.equals("1")) {
            selectFemale();
        }
    }

    @Override
    public void onReportTimes(int reportTimes) {

    }

    @Override
    public void onStoreReported(StoreReportResp resp) {
        // A successful report ends in the success dialog, whose button leaves the screen.
        successDialog.show();
    }

    private void initSuccessDialog() {
        // Its button goes to the first home tab with a refresh, dismisses itself and finishes this
        // activity.
        successDialog = DialogFactory.buildReceiveOrderDialog(this, "账号信息已完善, 审核通过可下单", R.mipmap.ic_mer_receive_order, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoHomeBean bean = new GoHomeBean();
                bean.tab = 0;
                bean.needRefresh = true;
                NavigationUtils.goHome(AddAddressInfoActivity.this, bean);
                successDialog.dismiss();
                finish();
            }
        });
    }

    private void requestLicencePermission() {
        // Uses request code 4098, which onPermissionsGranted and onPermissionsDenied handle for
        // the licence photo.
        PermissionDialogBuilder.requestPermissions(this, 4098, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The last activity result is kept in these three fields; -11111 stands for no result received
     * yet.
     */
    private int requestCode = -11111;
    private int resultCode = -11111;
    private Intent resultIntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultIntent = data;
        // A return from the location settings restarts location at once, whether or not it was
        // turned on.
        if (requestCode == 4103) {
            addressPresenter.startLocation();
            return;
        }

        // The retry code's outcome arrives through the permission callbacks, so nothing is done
        // here.
        if (requestCode == locationRetryCode) {
            return;
        }

        // Code 1 is the gallery pick started from ALBUM_CLICK; code 0 returns an IMG_PATH extra.
        // Each decodes the image at its own target size before handing it on.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                ImageLoader.decodeBitmap(ImagePicker.getImagePath(this, data), 685, 370);
                handleImageResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            ImageLoader.decodeBitmap(data.getStringExtra("IMG_PATH"), 269, 371);

            handleImageResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the chosen picture in the licence view and uploads it as type 2; progress arrives in
     * onLicenceProgress and the file id in onUploadSuccess.
     */
    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {

                final String imagePath = ImagePicker.getImagePath(this, data);

                Bitmap photo = ImageLoader.decodeBitmap(imagePath, 685, 370);

                // Hides the edit hint until the upload succeeds and onUploadSuccess shows it
                // again.
                mTVEditDisp2.setVisibility(View.GONE);
                mSdvLicencePhoto.setImageBitmap(photo);
                shopPresenter.uploadImage(this, imagePath, 2);

            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // The IMG_PATH result uses a 269 by 371 target, while the gallery path uses 685 by
            // 370.
            String sourPath = data.getStringExtra("IMG_PATH");

            Bitmap photo = ImageLoader.decodeBitmap(sourPath, 269, 371);

            mTVEditDisp2.setVisibility(View.GONE);
            mSdvLicencePhoto.setImageBitmap(photo);

            Logger.debug("imagePathsourPath====", sourPath);
            shopPresenter.uploadImage(this, sourPath, 2);
        }
    }
}
