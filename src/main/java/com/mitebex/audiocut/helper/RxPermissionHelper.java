/*
 * Asks the user for runtime permissions for an attached activity, first showing a custom dialog
 * that explains storage and camera access. attach stores the activity weakly and builds the
 * RxPermissions instance, and it must run before requestPermissions, which otherwise reports
 * false. requestPermissions returns early when the activity is gone or everything is already
 * granted. Otherwise it maps the permissions to dialog titles and hands them to
 * showPermissionDialog, where confirm starts the system request through RxPermissions and cancel
 * reports false. Each outcome reaches the caller as one boolean through the optional callback.
 */
package com.mitebex.audiocut.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionsChecker;
import com.dzm.liblibrary.ui.permission.PermissonView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RxPermissionHelper implements PermissonView {

    /**
     * Held weakly so the helper does not keep a finished activity alive; null until attach runs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created in attach for the same activity, and used by the confirm path, so that path also
     * depends on attach having run.
     */
    private RxPermissions rxPermissions;


    /**
     * Empty because results of the system request reach requestPermissions through the
     * RxPermissions subscription, not through this hook.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean hasPermissions(String... permissions) {
        // The permissions count as granted when the checker finds none of them denied.
        return PermissionsChecker.getDeniedPermissions(permissions).isEmpty();
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {

        // attach has not run yet, so there is no activity to request from; the caller gets a
        // refusal instead of an exception.
        if(this.activityRef == null) {

            if(callback != null) {
                callback.onResult(false);
            }
            return;
        }

        Activity activity = activityRef.get();

        // The activity was garbage-collected after attach, so the request is treated as refused.
        if(activity == null) {
            if(callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // Everything is already granted, so the caller gets true at once and no dialog is shown.
        if(hasPermissions(permissions)) {
            if(callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // Group the requested permissions into the titles shown in the explanation dialog
        List<String> permissionTexts = new ArrayList<>();

        // Read and write storage share one title and repeated titles are skipped, so [READ, WRITE,
        // CAMERA] yields two titles. Any other permission adds no title, so a request such as
        // [RECORD_AUDIO] leaves the list empty and skips the dialog.
        for(String permission : permissions) {
            if(TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if(!permissionTexts.contains("存储权限")) {
                    permissionTexts.add("存储权限");
                }
            }else if(TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                if(!permissionTexts.contains("相机权限")) {
                    permissionTexts.add("相机权限");
                }
            }
        }

        showPermissionDialog(activity, permissionTexts,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RxPermissions emits one combined result for the whole array, true only
                        // when every requested permission was granted.
                        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if(callback != null) {
                                    callback.onResult(granted);
                                }
                            }
                        });
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel button: the system request never runs.
                        if(callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    @Override
    public void attach(Activity activity) {
        // Calling attach again replaces the reference, so later requests go to the newest
        // activity.
        this.activityRef = new WeakReference<Activity>(activity);
        // The cast throws ClassCastException for an activity that is not a FragmentActivity.
        rxPermissions = new RxPermissions((FragmentActivity) activity);
    }

    /**
     * Empty for the same reason as onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    private void showPermissionDialog(Activity activity, List<String> permissions,
                                      View.OnClickListener onClickListener,
                                      View.OnClickListener onCancelListener) {

        // No titles to explain, so this acts as if confirm were pressed, with a null view that the
        // confirm listener in requestPermissions never reads.
        if(permissions == null || permissions.size() == 0) {
            onClickListener.onClick(null);
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.MaterialDesignDialog);
        dialog.setContentView(R.layout.dlg_permission);
        // Back presses and taps outside cannot close the dialog, so it ends only through one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvEnsure = dialog.findViewById(R.id.tv_ensure);
        LinearLayout permissionLayout = dialog.findViewById(R.id.layout_permission);


        for(String permission : permissions) {
            // Known titles get a fixed explanation; any other title is shown as its own message.
            String msg = permission;
            if(TextUtils.equals(permission, "存储权限")) {
                msg = "该权限要获取软件内文件的读、写权限，以保证此软件内的功能可正常使用，若您不想使用该功能，您可以拒绝申请。需要使用此权限的功能有视频剪辑等功能。";
            }else if(TextUtils.equals(permission, "相机权限")) {
                msg = "为获取照片消息发现好友，我们需要打开摄像头（用于OCR识别、实名认证）、获取文件读、写权限，若您不想使用该功能，您可以拒绝申请。拒绝该权限，不影响除联系客服外其他功能的使用。";
            }
            // The row is inflated without a parent, so it gets explicit full-width, wrap-height
            // params when it is added to the layout.
            View view = LayoutInflater.from(activity).inflate(R.layout.dlg_view_permission, null);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(permission);
            TextView tvMsg = view.findViewById(R.id.tvMsg);
            tvMsg.setText(msg);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionLayout.addView(view, params);
        }

        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before forwarding, so it is gone before the system
                // permission prompt appears.
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCancelListener.onClick(v);
            }
        });


        dialog.show();
    }


}
