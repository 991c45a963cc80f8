package com.ralnevio.gushitongcheng.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.EditDialogCallBack;
import com.ralnevio.gushitongcheng.view.dialog.ProgressCustomDialog;

/**
 * The app's standard dialogs.
 */
public class DialogUtils {

    /**
     * Offers to call a number: the title, a message (the number itself when null) and the
     * confirm and cancel labels ("呼叫" and "取消" when null). Confirming opens the dialer with the
     * number.
     */
    public static Dialog showCallPhoneDialog(final Context context, final String phone, String message,
                                             String title, String positive, String negative) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message != null ? message + "\n" + phone : phone)
                .setPositiveButton(positive != null ? positive : "呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(ResourceFormat.formatTelUri(context, phone)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(negative != null ? negative : "取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Confirmation dialogs: a message with one or two buttons. A button with a callback only fires
     * it, and the callback closes the dialog when it is done (so e.g. "retry" without a network
     * leaves the dialog open); a button without a callback just closes the dialog. Where a dialog
     * takes two callbacks, the first belongs to the confirming button and the second to the other
     * one. Each method shows the dialog and returns it.
     */
    public static class ComfirmDialog {

        // ---- phone calls ----

        public static Dialog showCallDialog(Context context, String phone, DialogCallBack callBack) {
            return create(context, "拨打电话", phone, "呼叫", callBack, "取消", null);
        }

        public static Dialog showCallPhoneDialog(Context context, String phone, DialogCallBack callBack) {
            return showCallDialog(context, phone, callBack);
        }

        public static Dialog show(Context context, String phone, DialogCallBack callBack) {
            return showCallDialog(context, phone, callBack);
        }

        // ---- messages ----

        /** A message with a confirm and a cancel button. */
        public static Dialog showMessageDialog(Context context, String message, DialogCallBack callBack) {
            return create(context, "提示", message, "确定", callBack, "取消", null);
        }

        public static Dialog showConfirmDialog(Context context, String message, DialogCallBack callBack) {
            return showMessageDialog(context, message, callBack);
        }

        /** A message with one button. */
        public static Dialog showTipDialog(Context context, String message, DialogCallBack callBack) {
            return create(context, "提示", message, "确定", callBack, null, null);
        }

        public static Dialog showPasswordChangedDialog(Context context, DialogCallBack callBack) {
            return showTipDialog(context, "密码修改成功,请使用新密码登录", callBack);
        }

        public static Dialog showConfirmReceiptDialog(Context context, DialogCallBack callBack) {
            return showMessageDialog(context, "确认已收到货品吗?", callBack);
        }

        // ---- deleting ----

        public static Dialog showDeleteDialog(Context context, DialogCallBack callBack) {
            return create(context, "提示", "确定要删除吗?", "删除", callBack, "取消", null);
        }

        public static Dialog show(Context context, DialogCallBack callBack) {
            return showDeleteDialog(context, callBack);
        }

        public static Dialog showConfirm(Context context, DialogCallBack callBack) {
            return showDeleteDialog(context, callBack);
        }

        public static Dialog showDeleteConfirm(Context context, DialogCallBack callBack) {
            return showDeleteDialog(context, callBack);
        }

        public static Dialog showDeleteConfirmDialog(Context context, DialogCallBack callBack) {
            return showDeleteDialog(context, callBack);
        }

        /** Deleting count goods from the cart, e.g. "确定要删除这2种商品吗?". */
        public static Dialog showDeleteDialog(Context context, int count, DialogCallBack onDelete,
                                              DialogCallBack onCancel) {
            return create(context, "提示", "确定要删除这" + count + "种商品吗?", "删除", onDelete, "取消", onCancel);
        }

        public static Dialog showDeleteDialog(Context context, DialogCallBack onDelete, DialogCallBack onCancel) {
            return create(context, "提示", "确定要删除吗?", "删除", onDelete, "取消", onCancel);
        }

        public static Dialog showDeleteCollectDialog(Context context, DialogCallBack callBack) {
            return create(context, "提示", "确定要取消收藏吗?", "确定", callBack, "取消", null);
        }

        // ---- copying ----

        public static Dialog show(Context context, DialogCallBack onCopy, DialogCallBack onCancel) {
            return create(context, "复制", "复制这条内容?", "复制", onCopy, "取消", onCancel);
        }

        // ---- leaving an edit ----

        private static Dialog leaveEdit(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return create(context, "提示", "内容尚未提交,确定放弃编辑吗?", "放弃", onLeave, "继续编辑", onStay);
        }

        public static Dialog showExitConfirmDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showExitDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showExitEditDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showGiveUpEditDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showDiscardDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showQuitConfirm(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showQuitConfirmDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        public static Dialog showConfirm(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveEdit(context, onLeave, onStay);
        }

        /** Leaving a changed setting: the first callback stays, the second discards the change. */
        public static Dialog createConfirmDialog(Context context, DialogCallBack onStay, DialogCallBack onLeave) {
            return create(context, "提示", "修改尚未保存,确定放弃吗?", "放弃", onLeave, "继续编辑", onStay);
        }

        public static Dialog showSaveConfirmDialog(Context context, DialogCallBack onSave, DialogCallBack onDiscard) {
            return create(context, "提示", "资料已修改,是否保存?", "保存", onSave, "不保存", onDiscard);
        }

        // ---- leaving an unpaid order ----

        private static Dialog leaveOrder(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return create(context, "提示", "订单尚未支付,确定要离开吗?", "离开", onLeave, "继续支付", onStay);
        }

        public static Dialog showQuitOrderDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveOrder(context, onLeave, onStay);
        }

        public static Dialog showGiveUpOrderDialog(Context context, DialogCallBack onLeave, DialogCallBack onStay) {
            return leaveOrder(context, onLeave, onStay);
        }

        // ---- failed publishing ----

        private static Dialog publishFailed(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return create(context, "提示", "发布失败,是否重新发布?", "重试", onRetry, "取消", onCancel);
        }

        public static Dialog showPublishFailDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showPublishFailureDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showRepostDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showRetry(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showRetryPostDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showRetryUploadDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        public static Dialog showUploadFailureDialog(Context context, DialogCallBack onRetry, DialogCallBack onCancel) {
            return publishFailed(context, onRetry, onCancel);
        }

        // ---- Wi-Fi ----

        public static Dialog showWifiSettingsDialog(Context context, DialogCallBack onSettings, DialogCallBack onCancel) {
            return create(context, "提示", "WLAN未开启,请到手机设置中打开WLAN", "去设置", onSettings, "取消", onCancel);
        }

        // ---- password ----

        /**
         * Asks for the login password. Confirm hands the typed text and the dialog to the
         * callback, which closes the dialog once the password is accepted.
         */
        public static Dialog showPasswordInputDialog(Context context, final EditDialogCallBack callBack) {
            final EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setHint("请输入登录密码");
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("验证登录密码")
                    .setView(input)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            if (callBack != null) {
                                callBack.onConfirm(input.getText().toString(), dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            dialog.show();
            return dialog;
        }

        private static Dialog create(Context context, String title, CharSequence message,
                                     String positive, final DialogCallBack onPositive,
                                     String negative, final DialogCallBack onNegative) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, null);
            if (negative != null) {
                builder.setNegativeButton(negative, null);
            }
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    bind(dialog, DialogInterface.BUTTON_POSITIVE, onPositive);
                    bind(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative);
                }
            });
            dialog.show();
            return dialog;
        }

        private static void bind(final AlertDialog dialog, int which, final DialogCallBack callBack) {
            if (dialog.getButton(which) == null) {
                return;
            }
            dialog.getButton(which).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (callBack != null) {
                        callBack.onCallBack();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The loading dialog with its message, shown at once and closed by its holder.
     */
    public static class CustomProgressDialog {

        public static ProgressCustomDialog show(Context context, String message, Handler handler) {
            ProgressCustomDialog dialog = new ProgressCustomDialog(context, handler);
            dialog.configure(message, false).show();
            return dialog;
        }
    }
}
