/*
 * Decides where the app goes at launch. initView reads the first-launch flag: if consent is
 * already recorded it initializes the SDKs, logs an analytics event and asks UserManager whether
 * an ad is needed. Otherwise it shows the privacy dialog and runs that same sequence only once the
 * user agrees. The ad check's answer sends the user to SplashAdActivity or straight to
 * MainActivity.
 */
package com.mitebex.audiocut.ui.activity;

import android.text.SpannableStringBuilder;

import com.api.callback.NeadAdCallback;
import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.SpHelper;
import com.mitebex.audiocut.ui.App;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.lib.pay.um.MobclickHelper;
import com.login.UserManager;
import com.login.dialog.PrivacyDialog;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * Builds and shows the consent dialog. On this path no SDK is initialized until onAgree runs.
     * Refusing closes the activity without recording anything, so the first-launch flag stays set
     * and the dialog comes back on the next launch.
     */
    private void showProtrol() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setCallback(new PrivacyDialog.OnPrivacyCallback() {
            @Override
            public void appendPermission(SpannableStringBuilder builder) {
                // Adds the storage-permission explanation to the dialog's permission text.
                builder.append("读写存储权限(在您使用音乐裁剪、音乐提取等音乐编辑等功能时,获取手机中的音乐用于展示和音乐编辑，获取音乐提取视频用于展示和音乐的提取),");
            }

            @Override
            public void onAgree(PrivacyDialog dialog) {
                // 标记首次启动已完成授权
                SpHelper.markFirstLaunchDone();
                ((App) getApplication()).initSdks();
                // The steps from here repeat the consented branch of initView, so a change to one
                // should be mirrored in the other. The dialog is dismissed before the ad check
                // starts.
                MobclickHelper.onEvent(SplashActivity.this, "SplashActivity");
                dialog.dismiss();
                UserManager.getInstance().checkNeedAd(SplashActivity.this, new NeadAdCallback() {
                    @Override
                    public void neadAd(boolean needAd) {
                        if (needAd) {
                            toAd();
                        } else {
                            UiHelper.with(SplashActivity.this).finishSelf().startActivity(
                                    MainActivity.class);
                        }
                    }
                });

            }

            @Override
            public void onRefuse(PrivacyDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        privacyDialog.show();
    }

    @Override
    protected void initView() {
        // Consent is remembered only through this flag, which onAgree clears with
        // markFirstLaunchDone.
        if (!SpHelper.isFirstLaunch()) {
            // 已经同意过隐私政策，直接初始化 SDK
            ((App) getApplication()).initSdks();
            MobclickHelper.onEvent(SplashActivity.this, "SplashActivity");
            UserManager.getInstance().checkNeedAd(SplashActivity.this, new NeadAdCallback() {
                @Override
                public void neadAd(boolean needAd) {
                    if (needAd) {
                        toAd();
                    } else {
                        UiHelper.with(SplashActivity.this).finishSelf().startActivity(
                                MainActivity.class);
                    }
                }
            });
        } else {
            // 首次启动，显示隐私政策弹窗
            showProtrol();
        }
    }

    /**
     * Hands off to the splash-ad screen whenever the ad check answers true, from either branch.
     */
    private void toAd() {
        UiHelper.with(this).finishSelf().startActivity(SplashAdActivity.class);
    }

}
