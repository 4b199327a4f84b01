package com.mitebex.audiocut.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.adapter.MusicWorkAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.fmt.BaseFragment;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我的: the saved works, newest first. The list is read again whenever a work is saved, changed,
 * deleted or exported (RxBusHelper codes 5, 7, 8, 9).
 */
@BindLayout(R.layout.fragment_my)
public class MyFragment extends BaseFragment {

    private MusicWorkAdapter adapter;
    private View tvMyEmpty;
    private Disposable disposable;

    @Override
    protected void initView() {
        RecyclerView rvMyWorks = findViewById(R.id.rvMyWorks);
        tvMyEmpty = findViewById(R.id.tvMyEmpty);
        rvMyWorks.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter's context is the host activity: it shows that activity's loading dialog and
        // opens dialogs and screens from it. A row tap is handled inside the adapter (PlayDialog).
        adapter = new MusicWorkAdapter(mContext, new OnItemClickListener<EditBean>() {
            @Override
            public void itemClick(EditBean data, int position, View itemView, RvBaseAdapter adapter) {

            }
        });
        rvMyWorks.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        disposable = RxBusHelper.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer code) throws Exception {
                if (code == 5 || code == 7 || code == 8 || code == 9) {
                    loadData();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        List<EditBean> list = DbHelper.getMusicHelper().queryAll();
        adapter.setData(list);
        tvMyEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        RxBusHelper.unsubscribe(disposable);
        super.onDestroy();
    }
}
