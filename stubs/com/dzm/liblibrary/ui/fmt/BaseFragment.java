// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.fmt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;

/**
 * Base fragment: inflates @BindLayout, then runs initBeforView(), initView(), initClick(),
 * initData() once, when the view is created. mContext is the host activity.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;
    private View rootView;
    private boolean inited;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            BindLayout layout = getClass().getAnnotation(BindLayout.class);
            if (layout != null) {
                rootView = inflater.inflate(layout.value(), container, false);
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            // The same view comes back when the fragment's view is created again.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!inited) {
            inited = true;
            initBeforView();
            initView();
            initClick();
            initData();
        }
    }

    protected void initBeforView() {
    }

    protected void initView() {
    }

    protected void initClick() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** A view of the @BindLayout root, null before it is inflated. */
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int id) {
        setOnClickListener(findViewById(id));
    }

    /** The host BaseActivity's loading dialog. */
    public LoadingDialogView getLoading() {
        return ((BaseActivity) mContext).getLoading();
    }

    /** Whether the host may handle Back; false vetoes it. */
    public boolean canOnBackPressed() {
        return true;
    }
}
