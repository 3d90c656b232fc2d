/*
 * Builds the app's dialogs in one place. Most methods chain a CustomDialog.Builder that pairs a
 * layout with string labels and click listeners on view ids inside it, then return the dialog
 * unshown for the caller to show. setLayout comes before any text or listener call because those
 * look up views in it, while theme, width and height may come anywhere before create. One method
 * returns a support AlertDialog, two show permission dialogs at once, and the last builds a
 * LoadingDialog.
 */
package vip.hqq.hqq.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import vip.hqq.hqq.R;
import vip.hqq.hqq.utils.permission.PermissionDialogBuilder;
import vip.hqq.hqq.utils.permission.Permission;
import vip.hqq.hqq.widget.PermissionDialog;

public class DialogFactory {
    public static PopupWindow popupWindow = null;

    //商家确认或退回订单弹框
    public static CustomDialog buildMerchantOrderDialog(Context context, String title, String contact, String agree, View.OnClickListener agreeListener
            , View.OnClickListener refuseListener) {
        // refuseListener is bound to contact_tv, which shows contact, and agreeListener to
        // agree_tv, which shows agree; setCancelable(false) keeps touches outside from closing it.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.dialog_merchant_order_staus)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.content_tv, title)
                .setText2(R.id.contact_tv, contact)
                .setText2(R.id.agree_tv, agree)
                .setOnClick(R.id.contact_tv, refuseListener)
                .setOnClick(R.id.agree_tv, agreeListener)
                .create();
    }

    //未接单提示
    public static CustomDialog buildNotReceiveOrderDialog(Context context, View.OnClickListener refuseListener
            , View.OnClickListener agreeListener) {
        // The parameter order is the reverse of the merchant order dialog: refuseListener goes to
        // tv_look_more and agreeListener to re_order. No text is set, so both views show what the
        // layout defines.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_dialog_not_receive_order)
                .setWidth(R.dimen.dd_dimen_600px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.tv_look_more, refuseListener)
                .setOnClick(R.id.re_order, agreeListener)
                .create();
    }

    //自定义图片+文字dialog
    public static CustomDialog buildTwoImgDialog(Context context, String title, int img, String ngBtn, String posBtn, View.OnClickListener ngBtnClickListener, View.OnClickListener posBtnClickListener) {

        // Title and both button labels come from strings, and img is a drawable resource id put
        // into the img view. Neither listener is wrapped with a dismiss, so each must close the
        // dialog itself.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_dialog_two_img)
                .setWidth(R.dimen.dd_dimen_600px)
                .setText2(R.id.title, title)
                .setText2(R.id.ng_btn, ngBtn)
                .setText2(R.id.pos_btn, posBtn)
                .setImage(R.id.img, img)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.ng_btn, ngBtnClickListener)
                .setOnClick(R.id.pos_btn, posBtnClickListener)
                .create();
    }

    public static CustomDialog buildReceiveOrderDialog(Context context, String title, int img, String posBtn, View.OnClickListener posBtnClickListener) {
        // Single-action dialog in which bottom_tv both shows posBtn and receives
        // posBtnClickListener.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.dialog_merchant_receive_order)
                .setWidth(R.dimen.dd_dimen_600px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.title, title)
                .setImage(R.id.img, img)
                .setText2(R.id.bottom_tv, posBtn)
                .setOnClick(R.id.bottom_tv, posBtnClickListener)
                .create();
    }

    // 提示弹框
    public static CustomDialog buildOneOptionDialog(Context context, String title, String content, String content1
            , String buttonText, View.OnClickListener buttonClickListener) {
        // content and content1 fill two separate text views, and the one button shows buttonText
        // and gets buttonClickListener.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_dialog_one_option)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_dialog_title, title)
                .setText2(R.id.content_first, content)
                .setText2(R.id.content_second, content1)
                .setText2(R.id.stv_dialog_button, buttonText)
                .setOnClick(R.id.stv_dialog_button, buttonClickListener)
                .create();
    }

    // 提交资料弹框
    public static CustomDialog buildCommitDialog(Context context, View.OnClickListener buttonClickListener) {
        // Only know_tv gets a listener, and the width uses a different dimension from the other
        // dialogs.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_dialog_commit)
                .setWidth(R.dimen.dd_dimen_612px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.know_tv, buttonClickListener)
                .create();
    }

    public static CustomDialog buildNoButtonDialog(Context context, String title, int pictures, View.OnClickListener closeListener) {
        // pictures is a drawable resource id, and the only listener is on the close icon
        // iv_close_dialog.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_no_buttondialog_layout)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_dialog_title, title)
                .setImage(R.id.iv_middle_icon, pictures)
                .setOnClick(R.id.iv_close_dialog, closeListener)
                .create();
    }

    //自定义通用单选dialog
    public static CustomDialog buildMessageDialog(Context context, String title, String message, String posBtn, View.OnClickListener
            checkClickListener, View.OnClickListener close) {
        // Unlike most dialogs here, it also fixes the height from a dimension resource. close goes
        // to the close icon and checkClickListener to the button labelled posBtn.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_message_dialog_layout)
                .setWidth(R.dimen.dd_dimen_601px)
                .setHeight(R.dimen.dd_dimen_360px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_dialog_title, title)
                .setText2(R.id.stv_message_dialog, posBtn)
                .setText2(R.id.tv_message_tip, message)
                .setOnClick(R.id.iv_close_dialog, close)
                .setOnClick(R.id.stv_message_dialog, checkClickListener)
                .create();

    }

    //红包弹框
    public static CustomDialog buildRedPacketDialog(Context context, View.OnClickListener shareClickListener, View.OnClickListener close) {
        // Both width and height are fixed; the share image and the close image are the only click
        // targets.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.dialog_red_packet_layout)
                .setWidth(R.dimen.dd_dimen_580px)
                .setHeight(R.dimen.dd_dimen_806px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.iv_share_red_packet, shareClickListener)
                .setOnClick(R.id.iv_red_packet_close, close)
                .create();
    }

    //自带dialog
    public static AlertDialog buildAlertDialog(Context context, String title, String message, String posBtn, String ngBtn,
                                               DialogInterface.OnClickListener posBtnClickListener, DialogInterface.OnClickListener ngBtnClickListener) {
        // Built with the support AlertDialog instead of CustomDialog, so the listeners are
        // DialogInterface listeners, and the dialog closes itself after either button is pressed,
        // even with a null listener.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                //设置对话框的按钮
                .setPositiveButton(posBtn, posBtnClickListener)
                .setNegativeButton(ngBtn, ngBtnClickListener)
                .create();
    }

    public static CustomDialog buildMessageDialogWithTip(Context context, String title, String message, String posBtn, View.OnClickListener checkClickListener) {
        // Same layout and sizing as buildMessageDialog, but the close icon is hidden, so the
        // button labelled posBtn is the only on-screen way out.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_message_dialog_layout)
                .setWidth(R.dimen.dd_dimen_601px)
                .setHeight(R.dimen.dd_dimen_360px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_dialog_title, title)
                .setText2(R.id.stv_message_dialog, posBtn)
                .setText2(R.id.tv_message_tip, message)
                .setOnClick(R.id.stv_message_dialog, checkClickListener)
                .hideView(R.id.iv_close_dialog)
                .create();
    }

    //自定义通用单选dialog
    public static CustomDialog buildNoCancelEditDialog(Context context, View.OnClickListener
            checkClickListener) {
        // Cancelable is true here, so a touch outside closes it; the close icon is hidden, and
        // stv_commit_dialog has the only listener.
        return new CustomDialog
                .Builder(context)
                .setCancelable(true)
                .setLayout(R.layout.custom_edit_dialog_no_cancel_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.stv_commit_dialog, checkClickListener)
                .hideView(R.id.iv_close_dialog)
                .create();
    }

    //自定义通用单选dialog 带次数提示
    public static CustomDialog buildEditLimitDialog(Context context, String title, View.OnClickListener
            checkClickListener) {
        // Same as buildNoCancelEditDialog, plus a title in tv_title.
        return new CustomDialog
                .Builder(context)
                .setCancelable(true)
                .setLayout(R.layout.custom_edit_limit_dialog_no_cancel_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_title, title)
                .setOnClick(R.id.stv_commit_dialog, checkClickListener)
                .hideView(R.id.iv_close_dialog)
                .create();
    }

    public static CustomDialog buildNoTitleDialog(Context context, String title, String message, String posBtn, String ngBtn, View.OnClickListener posBtnClickListener, View.OnClickListener ngBtnClickListener) {
        // tv_dialog_title is hidden, so only the message and the two labelled buttons show.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_no_title_dialog1)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .hideView(R.id.tv_dialog_title)
                .setText2(R.id.tv_message_tip, message)
                .setText2(R.id.stv_yes, posBtn)
                .setText2(R.id.stv_no, ngBtn)
                .setOnClick(R.id.stv_yes, posBtnClickListener)
                .setOnClick(R.id.stv_no, ngBtnClickListener)
                .create();
    }

    /**
     * The image loads asynchronously through Glide, so the dialog can appear before the picture
     * does.
     */
    public static CustomDialog buildNoTitleImageDialog(Context context, String posBtn, String ngBtn, View.OnClickListener posBtnClickListener, View.OnClickListener ngBtnClickListener) {
        // The title view is hidden and a remote image is loaded into iv_bg_authentication; posBtn
        // and ngBtn become the labels of stv_yes and stv_no.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_no_title_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .hideView(R.id.tv_dialog_title)
                .loadImage(R.id.iv_bg_authentication)
                .setText2(R.id.stv_yes, posBtn)
                .setText2(R.id.stv_no, ngBtn)
                .setOnClick(R.id.stv_yes, posBtnClickListener)
                .setOnClick(R.id.stv_no, ngBtnClickListener)
                .create();
    }

    public static CustomDialog buildNormalDialog(Context context, String title, String message, String posBtn, String ngBtn, View.OnClickListener posBtnClickListener, View.OnClickListener ngBtnClickListener) {
        // Two-button dialog with a title: posBtn and ngBtn label stv_yes and stv_no, and each view
        // receives the matching listener.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_normal_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_dialog_title, title)
                .setText2(R.id.tv_message_tip, message)
                .setText2(R.id.stv_yes, posBtn)
                .setText2(R.id.stv_no, ngBtn)
                .setOnClick(R.id.stv_yes, posBtnClickListener)
                .setOnClick(R.id.stv_no, ngBtnClickListener)
                .create();

    }

    //分享红包 1. 好友, 2. 朋友圈, 3. 二维码
    public static CustomDialog buildShareRedPacketDialog(Context context, View.OnClickListener friend, View.OnClickListener friendCircle, View.OnClickListener qrCode) {
        // friend_layout, circle_layout and qrcode_layout each get their own listener; cancelable
        // is true, so a touch outside closes it.
        return new CustomDialog
                .Builder(context)
                .setCancelable(true)
                .setLayout(R.layout.ac_share_red_pacage)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.friend_layout, friend)
                .setOnClick(R.id.circle_layout, friendCircle)
                .setOnClick(R.id.qrcode_layout, qrCode)
                .create();
    }

    //本人验证 根据手机号 获取收取的验证码
    public static CustomDialog buildCodeDialog(Context context, String phone, View.OnClickListener closeListener, View.OnClickListener
            getCodeListener, TextWatcher textWatcher) {
        // phone must have at least 7 characters or substring throws; everything from index 7 on
        // becomes the tail, so 12345678901 gives 8901.
        String phoneTail = phone.substring(7);
        SpannableString spannableString = new SpannableString("输入手机尾号" + phoneTail + "收到的验证码");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ccac6f));
        // The prefix before the tail is 6 characters, so the span from 6 to 10 colours the next 4
        // characters, which is the whole tail when phone has 11 characters.
        spannableString.setSpan(colorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // tv_code must be an EditText, since addTextWatcher casts it.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_code_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setTextSpan(R.id.tv_title, spannableString)
                .setOnClick(R.id.iv_close, closeListener)
                .setOnClick(R.id.tv_code_time_again, getCodeListener)
                .addTextWatcher(R.id.tv_code, textWatcher)
                .create();
    }

    public static CustomDialog buildFeedBackDialog(Context context, String message, View.OnClickListener posBtnClickListener) {
        // Only stv_yes gets a listener.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_feed_back_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setOnClick(R.id.stv_yes, posBtnClickListener)
                .create();
    }

    //拨打电话弹框
    public static CustomDialog buildPhoneDialog(Context context, String phone, View.OnClickListener ok, View.OnClickListener no) {
        // phone is shown as text in tv_message_tip, and ok and no go to stv_yes and stv_no.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_phone_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .setText2(R.id.tv_message_tip, phone)
                .setOnClick(R.id.stv_yes, ok)
                .setOnClick(R.id.stv_no, no)
                .create();

    }

    public static CustomDialog buildIdPhotoDialog(Context context) {
        // No listeners or texts are set, and touches outside do not close it, so the caller must
        // keep the returned dialog to dismiss it, or rely on the back key.
        return new CustomDialog
                .Builder(context)
                .setCancelable(false)
                .setLayout(R.layout.custom_id_photo_dialog)
                .setWidth(R.dimen.dd_dimen_601px)
                .setTheme(R.style.myDialog)
                .create();
    }


    // --------------------------- 权限dialog ----------------------------

    public static void showPermissionDenied(Activity context, int requestCode) {
        // Shows at once and returns nothing; the builder is created from requestCode, then given a
        // fixed title, message and positive button text.
        PermissionDialogBuilder.fromRequestCode(context, requestCode)
                .setTitle("权限申请失败")
                .setMessage("需要的一些权限被拒绝授权，请到设置页面手动授权，否则功能无法正常使用")
                .setPositiveButton("好，去设置").show();
    }

    public static void showPermissionDialog(Activity context, Permission permission, boolean showSetting) {
        // showSetting picks between a dialog whose button says to go to settings and a
        // PermissionDialog for the same permission; both show immediately.
        if (showSetting) {
            PermissionDialogBuilder.fromPermission(context, permission)
                    .setTitle("权限申请失败")
                    .setMessage("需要的一些权限被拒绝授权，请到设置页面手动授权，否则功能无法正常使用")
                    .setPositiveButton("好，去设置").show();
        } else {
            new PermissionDialog(context, permission).show();
        }

    }

    /**
     * 内部加载圈dialog*/
    public static LoadingDialog buildLoadingDialog(Context context, String msg, boolean cancelable) {
        // getWindow is non-null here because a Dialog creates its window in its constructor.
        LoadingDialog dialog = new LoadingDialog(context,R.style.loading_dialog);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setCancelable(cancelable);
        // An empty or null msg leaves the message view untouched, since setMessage returns early.
        dialog.setMessage(msg);
        return dialog;
    }
}
