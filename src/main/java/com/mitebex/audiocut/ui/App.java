/*
 * Application subclass. On creation it only registers RxPermissionHelper as the permission view
 * class used by BaseActivity screens. initSdks sets up file naming, storage paths under
 * "AudioCut", the library utilities, analytics and ads, in that order. MobclickHelper is
 * pre-initialised before the ad SDK and fully initialised after it.
 */
package com.mitebex.audiocut.ui;

import android.app.Application;

import com.adzz.show.AdShowInit;
import com.mitebex.audiocut.helper.RxPermissionHelper;
import com.mitebex.audiocut.utils.FileNameUtils;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.LibUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.utils.PathUtils;

public class App extends Application {



    @Override
    public void onCreate() {
        super.onCreate();
        BaseActivity.setPermissonViewClass(RxPermissionHelper.class);
    }

    /**
     * 初始化其他sdk
     */
    public void initSdks() {
        //初始化FileNameUtils
        FileNameUtils.init(this);
        //初始化PathUtils
        PathUtils.init(this,"AudioCut");
        //初始化LibUtils
        LibUtils.init(this);
        MobclickHelper.preInit(this);
        //初始化广告sdk
        AdShowInit.initAd(this);
        MobclickHelper.init(this);
    }
}
