// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindLoading;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.ui.loading.DialogHelper;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionsChecker;
import com.dzm.liblibrary.ui.permission.PermissonView;
import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.ResourceUtils;

/**
 * Base screen. onCreate: @BindActivityInit helper, beforInit(), the @BindLayout content (under a
 * title bar with @BindAction), the @BindPermissionManifest permissions through the registered
 * PermissonView, then initView(), initClick(), initData() whatever the answer.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private static Class<? extends PermissonView> permissonViewClass;

    private PermissonView permissonView;
    private LoadingDialogView loading;
    private TextView actionTitleView;

    /** The PermissonView every BaseActivity creates (public no-arg constructor) and attaches. */
    public static void setPermissonViewClass(Class<? extends PermissonView> cls) {
        permissonViewClass = cls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens may run before the Application has initialised the library.
        if (LibUtils.getContext() == null) {
            LibUtils.init(getApplication());
        }
        BindActivityInit activityInit = getClass().getAnnotation(BindActivityInit.class);
        if (activityInit != null) {
            ((ActivityInit) newInstance(activityInit.value())).init(this);
        }
        beforInit();
        BindLayout layout = getClass().getAnnotation(BindLayout.class);
        if (layout != null) {
            BindAction action = getClass().getAnnotation(BindAction.class);
            if (action != null && action.actionNead()) {
                setContentView(withActionBar(action, getLayoutInflater().inflate(layout.value(), null)));
            } else {
                setContentView(layout.value());
            }
        }
        if (permissonViewClass != null) {
            permissonView = newInstance(permissonViewClass);
            permissonView.attach(this);
        }
        BindPermissionManifest manifest = getClass().getAnnotation(BindPermissionManifest.class);
        if (permissonView == null || manifest == null || manifest.value().length == 0) {
            runInitHooks();
        } else {
            request(manifest.value(), new PermissionCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    runInitHooks();
                }
            });
        }
    }

    private void runInitHooks() {
        initView();
        initClick();
        initData();
    }

    private void request(String[] permissions, PermissionCallback callback) {
        if (permissonView == null) {
            callback.onResult(PermissionsChecker.getDeniedPermissions(permissions).isEmpty());
        } else if (permissonView.hasPermissions(permissions)) {
            callback.onResult(true);
        } else {
            permissonView.requestPermissions(permissions, callback);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + cls, e);
        }
    }

    /** A vertical layout: a title bar (back "返回" → leftClick(), title) above the content. */
    private View withActionBar(BindAction action, View content) {
        int titleColor = action.actionTitleColor() != 0 ? ContextCompat.getColor(this, action.actionTitleColor()) : 0xFF333333;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(action.actionBackground() != 0 ? ContextCompat.getColor(this, action.actionBackground()) : Color.WHITE);
        int barHeight = ResourceUtils.dp2px(48);

        // The word "返回" in the title colour, with actionBackImage beside it when one is given.
        TextView back = new TextView(this);
        int padding = ResourceUtils.dp2px(12);
        back.setPadding(padding, 0, padding, 0);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setText("返回");
        back.setTextColor(titleColor);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setCompoundDrawablesWithIntrinsicBounds(action.actionBackImage(), 0, 0, 0);
        back.setCompoundDrawablePadding(ResourceUtils.dp2px(4));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        actionTitleView = new TextView(this);
        actionTitleView.setTextColor(titleColor);
        actionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        actionTitleView.setSingleLine(true);
        if (action.actionTitle() != 0) {
            actionTitleView.setText(action.actionTitle());
        }
        bar.addView(actionTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    protected void beforInit() {
    }

    protected void initView() {
    }

    protected void initClick() {
    }

    protected void initData() {
    }

    /** The title bar's back control; closes the screen. */
    protected void leftClick() {
        finish();
    }

    protected void rightClick() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Data sent up by a fragment. */
    public void onDataTransmit(Bundle bundle) {
    }

    public void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int id) {
        setOnClickListener(findViewById(id));
    }

    /** The @BindAction title bar's text; no-op without a title bar. */
    public void setActionTitle(CharSequence title) {
        if (actionTitleView != null) {
            actionTitleView.setText(title);
        }
    }

    /** This screen's loading dialog: the @BindLoading class (public (Activity) constructor) or DialogHelper. */
    public LoadingDialogView getLoading() {
        if (loading == null) {
            BindLoading bindLoading = getClass().getAnnotation(BindLoading.class);
            if (bindLoading != null) {
                try {
                    loading = (LoadingDialogView) bindLoading.value().getConstructor(Activity.class).newInstance(this);
                } catch (Exception e) {
                    throw new RuntimeException("cannot create " + bindLoading.value(), e);
                }
            } else {
                loading = new DialogHelper(this);
            }
        }
        return loading;
    }

    /** Asks permissions at runtime through this screen's PermissonView. */
    public Permision getPermision() {
        return new Permision();
    }

    public class Permision {
        /** Answers true at once when all are granted, else asks through the PermissonView. */
        public void request(String[] permissions, PermissionCallback callback) {
            BaseActivity.this.request(permissions, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (permissonView != null) {
            permissonView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissonView != null) {
            permissonView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
