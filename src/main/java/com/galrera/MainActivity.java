/*
 * Hosts the React Native UI and wires native services around it. At creation it picks a push setup
 * from PhoneUtil.getPhoneType(): 1 fetches a Huawei token and starts the SMS receiver and
 * retriever, 3 starts vivo push, 4 starts Xiaomi push, and any other value starts none. The launch
 * intent, and each later one from onNewIntent, then goes to the HQQ push-action and shortcut
 * managers. Payment Messages arrive on aliHanlder and are reported through the Callback stored by
 * setAliCallback. onResume signals the JS side through a local broadcast, and getResources pins
 * the font scale to 1.
 */
package com.galrera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;

import cn.emay.ql.utils.DeviceUtil;
import cn.emay.ql.utils.LoginUiConfig;
import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivity;
import com.galrera.JPush.HuaWeiPush.SmsRetrieverReceiver;
import com.galrera.NativeModules.JpushModule.JPushManager;
import com.galrera.Util.Logs;
import com.galrera.Util.PhoneUtil;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.auth.api.phone.SmsRetriever;
import com.huawei.hms.auth.api.phone.SmsRetrieverApi;
import com.huawei.hms.common.ApiException;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.jpush.HQQJPushActionManager;
import vip.hqq.hqq.shortcuthqq.HQQShortcutManager;
import vip.hqq.hqq.ui.pay.PayResult;
import vip.hqq.hqq.utils.HQQDebug;
import vip.hqq.hqq.utils.HQQLog;
import vip.hqq.hqq.utils.HQQRN;

/**
 * Host activity for the React Native component "GalreRa". It registers vendor push according to
 * PhoneUtil.getPhoneType() and forwards launch and shortcut intents to the HQQ managers.
 */
public class MainActivity extends ReactActivity {
  /**
   * Obtained in onResume and used there only, to send the foreground broadcast.
   */
  private LocalBroadcastManager localBroadcastManager;

  /**
   * Result sink for payments: aliHanlder passes it a Chinese status string meaning success or
   * failure.
   */
  public interface Callback{
    void execute(String result);
  }

  // 支付通知
  public Handler aliHanlder = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only what == 1 carries a result map in msg.obj; any other what value is reported as
      // failure without reading obj.
      switch (msg.what) {
        case 1:
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResult();//同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          // TextUtils.equals accepts null, so a missing resultStatus takes the failure branch
          // instead of throwing.
          if (TextUtils.equals(resultStatus, "9000")) {
            // 判断resultStatus 为9000则代表支付成功
            aliCallback.execute("支付成功");
          } else {
            // 支付失败
            aliCallback.execute("支付失败");
          }
          break;
        default:
          // 支付失败
          aliCallback.execute("支付失败");
      }
    }
  };
  /**
   * Read by aliHanlder on every message, so it is whichever callback setAliCallback stored last.
   */
  private Callback aliCallback;

  @Override
  public Resources getResources() {
    //还原字体大小
    Resources res = super.getResources();
    // Resets the shared Configuration so text ignores the system font-size setting; for example a
    // user scale of 1.3 becomes 1.0 before the resources are returned. When the scale is already 1
    // the update is skipped.
    if (res != null && res.getConfiguration().fontScale != 1) {
      Configuration newConfig = res.getConfiguration();
      newConfig.fontScale = 1f;
      // Applies the change to this Resources object with its current display metrics, so later
      // lookups use scale 1.
      res.updateConfiguration(newConfig, res.getDisplayMetrics());
    }
    return res;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    HQQRN.setMetroIp(this);

    // A weak reference keeps the application-wide list from holding this activity alive after it
    // is destroyed.
    GonaApplication.activityList.add(new WeakReference<>(this));
    // Values 1, 3 and 4 select the Huawei, vivo and Xiaomi setup below; any other value registers
    // no vendor push here.
    int phoneType = PhoneUtil.getPhoneType();

    //华为---start---------------------------
    if (phoneType == 1) {
      // The Huawei path runs three steps: a background token fetch, registering the SMS_RETRIEVED
      // receiver, then starting the retriever task whose result that receiver gets.
      getTokenForHUAWEI();
      registerHWBoradCast();
      startSmsRetriever();
    }
    //华为---end---------------------------
    else if  (phoneType == 3) {   //vivo推送厂商
      initVivo();
    }
    else if (phoneType == 4) {   //小米推送厂商
      initMuiu();
    }

    HQQDebug.checkIsDebug(this);

    // Intent handling runs inside the callback given to openHandler, so the manager decides when
    // the launch intent is processed; the shortcut manager handles it at once.
    HQQJPushActionManager.getManager().openHandler((manager) -> {
      manager.handleIntent(getIntent());
    });
    HQQShortcutManager.getManager().handleIntent(this, getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {//重写mainactivity接收启动事件
    // Repeats the onCreate routing for intents delivered to a running instance; getIntent() is not
    // replaced here, so the new intent is passed explicitly.
    super.onNewIntent(intent);

    HQQJPushActionManager.getManager().openHandler((manager) -> {
      manager.handleIntent(intent);
    });
    HQQShortcutManager.getManager().handleIntent(this, intent);
  }

  @Override
  protected String getMainComponentName() {
    // Must match the component name registered on the JS side, or React Native cannot mount the
    // app.
    return "GalreRa";
  }

  // 设置支付回调
  public void setAliCallback(Callback callback) {
    // Replaces any earlier callback; aliHanlder uses whichever one is set when a message arrives.
    this.aliCallback = callback;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 101 is the request code jPushTrackInstall uses for READ_PHONE_STATE; tracking runs whatever
    // the user chose, since grantResults is not checked.
    if (requestCode == 101){
      trackInstallation();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 进入前台发送通知
    JPushManager jPushManager = JPushManager.shared();
    // The broadcast is sent only when JPushManager reports the JS side loaded; otherwise resuming
    // sends nothing.
    if (jPushManager.isJSLoaded) {
      localBroadcastManager = LocalBroadcastManager.getInstance(this);
      // The action string "jpush-im-event" is the contract with receivers on the same
      // LocalBroadcastManager; the intent carries no extras.
      Intent intent = new Intent("jpush-im-event");
      localBroadcastManager.sendBroadcast(intent);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      // Clears the launcher badge each time the activity becomes visible; an exception from the
      // push library is handed to HQQDebug.throwE rather than escaping onStart.
      JPushInterface.setBadgeNumber(getApplicationContext(), 0);
    } catch (Exception e){
      HQQDebug.throwE(e);
    }
  }

  //检查通知是否开启
  private void checkNotifyPermission()
  {
    boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    // Nothing happens when notifications are already enabled; otherwise a settings intent suited
    // to the SDK level is built and started.
    if (!enabled)
    {
      Intent intent = new Intent();
      // Branches run from newest API to oldest: 26+ uses the APP_PACKAGE extra, 21 to 25 uses
      // app_package and app_uid, 19 opens app details, 15 to 18 and 20 open app details in a new
      // task, and below 15 the intent gets no action.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) //8.0
      {
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("app_package",getPackageName()).putExtra("app_uid", this.getApplicationInfo().uid);
      } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) //4.4
      {
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse("package:"+getPackageName()));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) //4.0.3
      {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
      }
      // Any exception from startActivity, such as no screen resolving the intent, is ignored.
      try {
        startActivity(intent);
      } catch (Exception e) {
      }
    }
  }

  /**小米推送*/
  private void initMuiu() {
    String APP_ID = "YOUR_MI_APP_ID";
    String APP_KEY = "YOUR_MI_APP_KEY";
    MiPushClient.registerPush(this, APP_ID, APP_KEY);
    // The device's current Xiaomi registration id is also set as its alias, with no category
    // argument.
    MiPushClient.setAlias(this,
      MiPushClient.getRegId(getApplicationContext()), null);
  }

  /** -----------------步步高推送start-----------------*/

  private void initVivo() {
    PushClient.getInstance(this).initialize();
    PushClient.getInstance(this).turnOnPush(new IPushActionListener() {
      @Override
      public void onStateChanged(int state) {
        // 开关状态处理，0代表成功
        if (state != 0) {
          Logs.e("打开push异常" + state);
        } else {
          Logs.e("打开push成功");
          String resgId = PushClient.getInstance(getApplicationContext()).getRegId();
          Logs.e("resgId:::" + resgId);
          PushClient.getInstance(getApplicationContext())
            .bindAlias(resgId, new IPushActionListener() {
              @Override
              public void onStateChanged(int state) {
                if (state != 0) {
                  Logs.e("设置别名异常[" + state + "]");
                } else {
                  Logs.e("设置别名成功");
                }
              }
            });
        }
      }
    });
  }

  /** -----------------步步高推送end-----------------*/

  /** -----------------华为推送start-----------------*/
  private void getTokenForHUAWEI() {
    Logs.e( "get token: begin");
    //get token
    new Thread() {
      @Override
      public void run() {
        try {
          // read from agconnect-services.json
          String appid = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
          String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appid,"HCM");
          // A null or empty token leaves GonaApplication.HWtoken as it was, so readers may still
          // see an earlier value.
          if (!TextUtils.isEmpty(token)) {
            Logs.e("get token:" + token);
            GonaApplication.HWtoken = token;
          }
        } catch (Exception e) {
          Logs.e("getToken failed, " + e);
        }
      }
    }.start();
  }

  /**
   * Keeps a reference to the SmsRetrieverReceiver that registerHWBoradCast registers.
   */
  private BroadcastReceiver receiver;
  private void registerHWBoradCast(){
    // Both callbacks only log: the full SMS content on receipt, or a notice when the retriever
    // times out.
    receiver = new SmsRetrieverReceiver(new SmsRetrieverReceiver.SmsRetrieverCallback() {
      @Override
      public void onReceived(String content) {
        Logs.e("SmsRetrieverReceiver,content::::" + content );
      }

      @Override
      public void onTimeOut() {
        Logs.e("SmsRetrieverReceiver, timeout:::");
      }
    });
    //广播的intentFilter
    IntentFilter filter = new IntentFilter();
    // The filter matches only the Huawei SMS_RETRIEVED action.
    filter.addAction("com.huawei.hms.auth.api.phone.SMS_RETRIEVED");
    //注册广播
    registerReceiver(receiver, filter);
  }

  private SmsRetrieverApi client ;
  private void startSmsRetriever(){
    // onCreate calls registerHWBoradCast before this, so the receiver is registered before the
    // retriever task starts.
    client = SmsRetriever.getClient(this);
    Task<Void> task = client.startSmsRetriever();
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        // Completion fires on success and failure alike; only success is logged here, and failures
        // are logged by the listener below.
        if(task.isSuccessful()){
          Logs.e("startSmsRetriever, onSuccess");
        }
      }
    });
    task.addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        // Failures that are not ApiException are not logged.
        if(e instanceof ApiException){
          ApiException apiException = (ApiException)e;
          Logs.e("startSmsRetriever, onFailure, status code is: " + apiException.getStatusCode());
        }
      }
    });
  }
  /** -----------------华为推送end-----------------*/

  /** -----------------极光和神策数据start-----------------*/
  /**极光统计*/
  private void jPushTrackInstall(){
    // On API 23+ READ_PHONE_STATE is a runtime permission: if missing it is requested with code
    // 101 and tracking continues in onRequestPermissionsResult; if granted, or below 23, tracking
    // runs now.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(MainActivity.this,
        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(MainActivity.this,
          new String[]{Manifest.permission.READ_PHONE_STATE},
          101);
      } else {
        trackInstallation();
      }
    } else {
      trackInstallation();
    }
  }

  /**神策数据收集*/
  private void trackInstallation(){
    try {
      JSONObject properties = new JSONObject();
      /**
       * DownloadChannel 激活渠道
       * getChannel(context, default) 参数：
       *      context - 上下文
       *      default - 默认值（在渠道信息不存在的情况下返回此值）
       */
      properties.put("DownloadChannel", WalleChannelReader.getChannel(this,"hbsj"));
      /**
       * 这里是安装后第一次打开 APP 时追踪的事件。
       */
      SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);

      //当前用户的registrationID
      String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
      HQQLog.i("hqqsensor" , "sensorid:" + SensorsDataAPI.sharedInstance().getAnonymousId() + ", jgId:" + registrationID);
      // The registration id is sent as the jgId profile property only if it has non-whitespace
      // content; for example "" or "  " is skipped.
      if (registrationID != null && registrationID.trim().length() > 0)
        SensorsDataAPI.sharedInstance().profilePushId("jgId", registrationID);//发送极光id
    } catch (Exception e) {
      // Any exception, including a JSONException from put, is printed and swallowed, so tracking
      // never throws to its caller.
      e.printStackTrace();
    }
  }
  /** -----------------极光和神策数据end-----------------*/

  /** -----------------东信登录和注册demo start-----------------*/
  private LoginUiConfig getLoginUiConfig(){
    // Builds one config holding separate UI settings for each of the three carriers' one-tap login
    // pages; the carrier configs are inner classes, so each is created through loginUiConfig.new.
    LoginUiConfig loginUiConfig = new LoginUiConfig();
    //1、移动CMCC，2、联通CUCC，3、电信CTC
    //1 移动demo start-----------------------------------
    LoginUiConfig.YiDongLoginConfig yiDongConfig = loginUiConfig.new YiDongLoginConfig();
    // Colors are ARGB ints; 0xFF0086D0 is fully opaque, with alpha FF.
    yiDongConfig.setStatusBarColor(0xFF0086D0);
    yiDongConfig.setAuthNavTransparent(false);//授权窗口导航栏是否透明
    yiDongConfig.setAuthBGImgPath("");//窗体背景
    yiDongConfig.setNavColor(0xFF0086D0);//导航栏颜色
    yiDongConfig.setNavReturnImgPath("");//ReturnBtn 返回图片
    yiDongConfig.setNavReturnSize(30);
    yiDongConfig.setNavText("登录");
    yiDongConfig.setNavTextColor(0xffffffff);
    yiDongConfig.setNavTextSize(17);
    yiDongConfig.setLoginLogo("ic_launcher");
    yiDongConfig.setLogoWidthDip(70);
    yiDongConfig.setLogoHeightDip(70);
    yiDongConfig.setLogoOffsetY(100);//0为默认居中偏上的位置，竖直方向偏移量, >0向下 <0 向上
    yiDongConfig.setLogoHidden(false);//是否隐藏logo
    yiDongConfig.setNumberColor(0xff333333);
    yiDongConfig.setNumberSize(18);    //手机号码的大小
    yiDongConfig.setNumFieldOffsetY(170);//  号码栏相对默认时y方向的偏移量,>0向下 <0 向上
    yiDongConfig.setSloganTextColor(0xff999999);
    yiDongConfig.setSloganTextSize(10);
    yiDongConfig.setSloganOffsetY(230);//  运营商信息相对默认时y方向的偏移量,>0向下 <0 向上
    yiDongConfig.setLogBtnText("本机号码一键登录");
    yiDongConfig.setLogBtnTextColor(0xffffffff);
    yiDongConfig.setLogBtnImgPath("");
    yiDongConfig.setLogBtnSize(15);
    yiDongConfig.setLogBtnOffsetY(254); //  登录按钮控件的y方向偏移量,>0向下 <0 向上
    yiDongConfig.setSwitchAccTextColor(0xff329af3);
    yiDongConfig.setShowOtherLogin(true);
    yiDongConfig.setSwitchAccTextSize(14);
    yiDongConfig.setSwitchOffsetY(310); //   账号控件的y方向偏移量,>0向下 <0 向上
    // Checkbox images are named by drawable string here, whereas the second carrier's config takes
    // R.drawable ids.
    yiDongConfig.setUncheckedImgPath("umcsdk_uncheck_image");
    yiDongConfig.setCheckedImgPath("umcsdk_check_image");
    yiDongConfig.setCheckBoxImgPathSize(9);//checkbox和文案大小
    yiDongConfig.setPrivacyState(true);//复选框状态
    yiDongConfig.setPrivacyAlignment1("登录即同意");
    yiDongConfig.setPrivacyAlignment2("应用自定义服务条款一");
    // The six privacy parts alternate text, a clause title and its URL, in the order the values
    // show.
    yiDongConfig.setPrivacyAlignment3("https://www.baidu.com");
    yiDongConfig.setPrivacyAlignment4("应用自定义服务条款二");
    yiDongConfig.setPrivacyAlignment5("https://www.hao123.com");
    yiDongConfig.setPrivacyAlignment6("并使用本机号码登录");
    yiDongConfig.setPrivacyTextSize(10);
    yiDongConfig.setPrivacyTextColor1(0xff666666);
    yiDongConfig.setPrivacyTextColor2(0xff0085d0);
    yiDongConfig.setPrivacyOffsetY_B(30);//隐私设置底部距离
    yiDongConfig.setPrivacyMargin(50);//隐私设置距离左右距离
    loginUiConfig.setYiDongLoginConfig(yiDongConfig);
    //1 移动demo end-----------------------------------

    //2 联通demo start-----------------------------------
    LoginUiConfig.LianTongLoginConfig lianTongConfig = loginUiConfig.new LianTongLoginConfig();
    lianTongConfig.setShowProtocolBox(false);//是否显示协议选择框
    lianTongConfig.setLoginButtonText("快捷登录");//设置登录按钮文本
    lianTongConfig.setLoginButtonWidth(500);//设置登录按钮宽
    lianTongConfig.setLoginButtonHeight(100);//设置登录按钮高
    lianTongConfig.setOffsetY(100);//登录布局居中下偏移量
    lianTongConfig.setProtocolCheckRes(R.drawable.selector_button_cucc);//设置协议选择框选中时的图标
    lianTongConfig.setProtocolUnCheckRes(R.drawable.selector_button_ctc);//设置协议选择框未选中时的图标
    lianTongConfig.setProtocolID("protocol_1");//第三方ID,官网自定义通用隐私协议条款名称protocol_id出现在隐私协议框左数第一位
    lianTongConfig.setProtocolUrl("https://www.baidu.com");//联通官网自定义通用隐私协议条款的URL
    lianTongConfig.setProtocolID1("protocol_2");//第三方ID,官网自定义通用隐私协议条款名称protocol_id出现在隐私协议框左数第二位
    loginUiConfig.setLianTongLoginConfig(lianTongConfig);
    //2 联通demo end-----------------------------------

    //3、电信
    LoginUiConfig.DianXinLoginConfig dianXinConfig = loginUiConfig.new DianXinLoginConfig();
    /**
     * 隐私提示语
     * $OAT(天翼账号服务与隐私协议)
     * $CAT(认证及个性化服务协议)
     */
    dianXinConfig.setPrivacyText("登录即同意$OAT与$CAT并授权[货圈全]获取本机号码");
    dianXinConfig.setPrivacyTextColor(Color.BLACK);//隐私条款字体颜色
    dianXinConfig.setPrivacyTextSize(12);//隐私条款字体大小
    dianXinConfig.setOperatorAgreementTitleColor(0xFF0090FF);//天翼账号服务与隐私协议条款字体颜色
    dianXinConfig.setCustomAgreementTitle("《我的自定义协议》");//自定义条款
    dianXinConfig.setCustomAgreementLink("https://www.baidu.com");//自定义条款
    dianXinConfig.setCustomAgreementTitleColor(0xFF0090FF);//自定义条款颜色
    dianXinConfig.setDialogHeight(1000);//设置自定义登录弹窗的高度
    // Width follows the current screen width, height is a fixed 1000, and Gravity.BOTTOM places
    // the dialog at the bottom.
    dianXinConfig.setDialogWidth(DeviceUtil.getScreenWidth(this));//设置自定义登录弹窗的宽
    dianXinConfig.setLocation(Gravity.BOTTOM);//弹窗的位置底部
    loginUiConfig.setDianXinLoginConfig(dianXinConfig);

    // All three carrier sections are set on the same object, so this single return carries every
    // setting.
    return loginUiConfig;
  }
  /** -----------------东信登录和注册demo end-----------------*/
}
