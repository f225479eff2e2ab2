/*
 * Shows a centered progress dialog, with a looping loading image and a message line, while a cache
 * is being cleared. The two factory methods build it with the CustomProgressDialog style and the
 * cache_progress_layout, and they store the dialog in its own cacheProgressDialog field.
 * setMessage and onWindowFocusChanged reach the layout through that field, so both need a dialog
 * built by a factory. The image's frame animation starts on the first focus change after the
 * window appears.
 */
package com.mivetia.gpclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 *  清理缓存进度框
 */
public class CacheCleanProgressDialog extends Dialog{
    /**
     * Set only by the one-argument constructor, so a dialog built by either factory leaves this
     * null.
     */
    protected Context context = null;
    /**
     * Holds this dialog once it has been made by createDialog or createDialog2. setMessage and
     * onWindowFocusChanged act on it.
     */
    private CacheCleanProgressDialog cacheProgressDialog = null;
    public CacheCleanProgressDialog(Context context) {
        super(context);
        this.context = context;
    }
    public CacheCleanProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CacheCleanProgressDialog createDialog(Context context) {
        CacheCleanProgressDialog cacheProgressDialog = new CacheCleanProgressDialog(context, R.style.CustomProgressDialog);
        // Points the field at the dialog itself; without this, setMessage would fail and the
        // animation would never start.
        cacheProgressDialog.cacheProgressDialog = cacheProgressDialog;
        cacheProgressDialog.setContentView(R.layout.cache_progress_layout);
        // Changes the window's attribute object in place so that the dialog sits in the middle of
        // the screen.
        cacheProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The dialog is not dismissed by a tap outside its window.
        cacheProgressDialog.setCanceledOnTouchOutside(false);
        return cacheProgressDialog;
    }

    /**
     * Same as createDialog, except that the caller decides whether a tap outside dismisses the
     * dialog; a null Boolean throws when it is unboxed below.
     */
    public static CacheCleanProgressDialog createDialog2(Context context, Boolean canceledOnTouchOutside) {
        CacheCleanProgressDialog cacheProgressDialog = new CacheCleanProgressDialog(context, R.style.CustomProgressDialog);
        cacheProgressDialog.cacheProgressDialog = cacheProgressDialog;
        cacheProgressDialog.setContentView(R.layout.cache_progress_layout);
        cacheProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        cacheProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return cacheProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Covers dialogs made with a constructor directly, which have no layout reference to
        // animate.
        if (cacheProgressDialog == null){
            return;
        }
        ImageView imageView =  cacheProgressDialog.findViewById(R.id.loadingImageView);
        // The image's background in the layout must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        // Runs on every focus change, gained or lost; it is started here rather than at creation
        // because a frame animation needs its view attached to a window.
        animationDrawable.start();
    }

    public CacheCleanProgressDialog setTitile(String strTitle){
        return cacheProgressDialog;
    }

    public CacheCleanProgressDialog setMessage(String strMessage){
        TextView tvMsg =  cacheProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        // If the layout has no view with this id, the text is dropped, but the dialog is still
        // returned so that calls can be chained.
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
        return cacheProgressDialog;
    }
}
