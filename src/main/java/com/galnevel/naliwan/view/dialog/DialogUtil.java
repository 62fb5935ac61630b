/*
 * Static helpers that build, show and return Android dialogs, catching any Throwable from setup
 * and printing it instead of passing it on. The AlertDialog helpers set an info icon, title and
 * message plus one or two text buttons that share a single click listener. Other helpers wrap a
 * CustomProgressDialog, a caller-supplied view, or a HintMessageDialog that dims its Activity.
 * Each int overload resolves its string resources first and then calls the String version.
 * showErrorDialog and showOKCancelDialog add no dialog code of their own: they call the OK and
 * two-button helpers and then adjust the result.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.CustomProgressDialog;

/**
 * DialogUtil[UI对话框相关操作]
 * 
 */
public final class DialogUtil {
    /**
     * 显示一个OK对话框
     * 
     * @param context
     * @param title
     *            标题
     * @param message
     *            内容
     * @param listener
     *            确定事件
     * @return 对话框
     */
    public static Dialog showOKDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Starts null so that a Throwable from building or showing leaves null as the result,
        // which callers must check before use.
        Dialog dlg = null;
        try {
            // create() builds the AlertDialog at once, so the setters below act on the dialog
            // itself and not on a builder.
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle(title);
            builder.setMessage(message);
            // setButton with a label fills the positive button, so the listener receives which ==
            // DialogInterface.BUTTON_POSITIVE (-1).
            builder.setButton(context.getString(R.string.ok), listener);
            builder.show();
            // Assigned only after show() returns, so a dialog that failed to show is not handed
            // back.
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * 显示一个OK对话框
     * 
     * @param context
     * @param titleId
     *            标题
     * @param messageId
     *            内容
     * @param listener
     *            确定事件
     * @return 对话框
     */
    public static Dialog showOKDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        // Both strings are resolved before the String overload's try block, so an unknown id
        // throws Resources.NotFoundException to the caller instead of yielding null.
        return showOKDialog(context, context.getString(titleId), context.getString(messageId), listener);
    }

    /**
     * 显示一个选择的 警告对话框
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param message
     *            显示的内容
     * @param btn1
     *            按钮1显示内容
     * @param btn2
     *            按钮2显示内容
     * @param listener
     *            事件处理，我们在处理的时候，通过 i == -1 ，i ==-2 去判断是点击了哪个按钮
     * @return dlg
     */
    public static Dialog showTowButtonDialog(Context context, String title, Spanned message, String btn1, String btn2,
            DialogInterface.OnClickListener listener) {
        Dialog dlg = null;
        try {
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle(title);
            // setMessage takes a CharSequence, so the spans in the Spanned message are kept and
            // shown as formatted text.
            builder.setMessage(message);
            builder.setButton(btn1, listener);
            // btn1 is the positive button (which == -1) and btn2 the negative one (which == -2);
            // both go to the same listener, which must branch on which.
            builder.setButton2(btn2, listener);
            builder.show();
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }
    
    /**
     * Builds the same two-button dialog as the Spanned overload, but with a plain String message.
     */
    public static Dialog showTowButtonDialog(Context context, String title, String message, String btn1, String btn2,
            DialogInterface.OnClickListener listener) {
        Dialog dlg = null;
        try {
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setButton(btn1, listener);
            builder.setButton2(btn2, listener);
            builder.show();
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }
    
    public static Dialog showTowButtonDialog(Context context, int titleId, int messageId, int btn1, int btn2,
            DialogInterface.OnClickListener listener) {
        
        // All four ids are resolved here, outside any try, so a bad id throws rather than
        // returning null.
        return showTowButtonDialog(context, context.getString(titleId), context.getString(messageId), 
                context.getString(btn1), context.getString(btn2), listener);
    }

    /**
     * 一个按钮的响应的dialog
     * 
     * @param context
     * @param title
     * @param message
     * @param oneBtnText
     * @param listener
     * @return
     */
    public static Dialog showOneButtonDialog(Context context, String title, String message, String oneBtnText, DialogInterface.OnClickListener listener) {
        Dialog dlg = null;
        try {
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle(title);
            builder.setMessage(message);
            // The single button is the positive one, so the listener sees which == -1; unlike
            // showOKDialog, the label comes from the caller.
            builder.setButton(oneBtnText, listener);
            builder.show();
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * 含有两个按钮的对话框
     * 
     * @param context
     * @param title
     * @param message
     * @param btn1
     * @param btn2
     * @param listener
     * @return
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message, String btn1, String btn2, DialogInterface.OnClickListener listener) {
        Dialog dlg = null;
        try {
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setButton(btn1, listener);
            builder.setButton2(btn2, listener);
            builder.show();
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * 显示一个确定的 取消的对话框
     * 
     * @param context
     * @param title
     *            标题
     * @param message
     *            要显示的内容
     * @param listener
     *            事件处理，我们在处理的时候，通过 i == -1 ，i ==-2 去判断是点击了哪个按钮
     * @return 对话框
     */
    public static Dialog showOKCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Through showTwoButtonDialog, OK becomes which == -1 and Cancel becomes which == -2 in
        // the listener.
        return showTwoButtonDialog(context, title, message, context.getString(R.string.ok), context.getString(R.string.cancel), listener);
    }

    /**
     * 显示一个确定的 取消的对话框
     * 
     * @param context
     * @param titleId
     *            标题id
     * @param messageId
     *            内容id
     * @param listener
     *            事件处理
     * @return
     */
    public static Dialog showOKCancelDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        return showOKCancelDialog(context, context.getString(titleId), context.getString(messageId), listener);
    }

    /**
     * 显示一个进度条
     * 
     * @param context
     * @param title
     *            标题
     * @param message
     *            内容
     * @param cancelListener
     *            取消事件的处理
     * @return 如果失败则返回null，因此使用前需要判断
     */
    public static Dialog showProgressDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener) {
        Dialog dlg = null;
        try {
            // Only the message and the cancel listener are applied to the dialog returned by
            // CustomProgressDialog.createDialog.
            CustomProgressDialog customDialog = CustomProgressDialog.createDialog(context);
            customDialog.setMessage(message);
            // The cancel listener runs when the dialog is cancelled, for example by the back key,
            // not on a plain dismiss().
            customDialog.setOnCancelListener(cancelListener);
            // dlg is set before show(), so if show() throws, the created but unshown dialog is
            // returned; null comes back only when creation or setup fails.
            dlg = customDialog;
            dlg.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * @param context
     * @param titleId
     * @param messageId
     * @param listener
     * @return
     */
    public static Dialog showProgressDialog(Context context, int titleId, int messageId, DialogInterface.OnCancelListener listener) {
        return showProgressDialog(context, context.getString(titleId), context.getString(messageId), listener);
    }

    /**
     * 显示一个报错的对话框
     * 
     * @param context
     * @param title
     *            标题
     * @param message
     *            内容
     * @param listener
     *            点击事件
     * @return
     */
    public static Dialog showErrorDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Reuses the OK dialog and then swaps the icon, so the alert icon replaces the info icon
        // on a dialog that is already showing.
        Dialog dlg = showOKDialog(context, title, message, listener);
        // The cast holds because showOKDialog returns either an AlertDialog or null.
        if (dlg != null) {
            ((AlertDialog) dlg).setIcon(android.R.drawable.ic_dialog_alert);
        }
        return dlg;
    }

    /**
     * 显示一个错误对话框
     * 
     * @param context
     * @param titleId
     *            标题
     * @param messageId
     *            内容
     * @param listener
     *            点击事件
     * @return
     */
    public static Dialog showErrorDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        return showErrorDialog(context, context.getString(titleId), context.getString(messageId), listener);
    }

    /**
     * 显示一个自定义的对话框
     * 
     * @param context
     * @param title
     *            标题
     * @param view
     *            所要显示的view
     * @return 对话框
     */
    public static Dialog showCustomDialog(Context context, String title, View view) {
        Dialog dlg = null;
        try {
            // No icon or buttons are added, so closing is left to the default cancel behaviour or
            // to controls inside the supplied view.
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setTitle(title);
            // A view that already has a parent makes show() throw when it is attached; the catch
            // then turns that into a null result.
            builder.setView(view);
            builder.show();
            dlg = builder;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * 显示自定义的对话框
     * 
     * @param context
     * @param titleId
     *            标题id
     * @param view
     *            所要显示的view
     * @return 对话框
     */
    public static Dialog showCustomDialog(Context context, int titleId, View view) {
        return showCustomDialog(context, context.getString(titleId), view);
    }
    
    /**
     * context must be an Activity, because it is cast in order to dim that Activity's window.
     * Nothing is caught here, so failures reach the caller, unlike the other helpers.
     */
    public static void showHintMessageDialog(final Context context, String message) {
        final HintMessageDialog dialog = new HintMessageDialog(context, R.style.HintMessageDialog);
        dialog.setCanceledOnTouchOutside(false);
        // show() runs onCreate, which finds the message TextView; setMessage has to follow show()
        // or it would reach a null view.
        dialog.show();
        dialog.setMessage(message);
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        // Sets the host window to 0.8 alpha and adds FLAG_DIM_BEHIND while the hint is showing.
        lp.alpha = 0.8f;
        ((Activity)context).getWindow().setAttributes(lp);
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Restores alpha 1 and clears the dim flag on any dismissal, whether from the confirm
        // button or elsewhere, so the Activity is not left dimmed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
                ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }
}
