/*
 * Home screen with two tabs, home and "my", shown in a LibViewPager, plus a function menu overlay
 * (llFuns) listing FunsHelper.getFunsList(). Tapping a function starts FunsActivity, or
 * MusicVideoSelectActivity for type 6, with the "type" extra, then hides the overlay. Back closes
 * the overlay first if it is visible. initData also sets up the pager, selects the first tab and
 * runs the VIP init and check.
 */
package com.mitebex.audiocut.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.FunsHelper;
import com.mitebex.audiocut.ui.adapter.FunsAdapter;
import com.mitebex.audiocut.ui.fragment.MainFragment;
import com.mitebex.audiocut.ui.fragment.MyFragment;
import com.mitebex.audiocut.ui.model.FunsModel;
import com.dzm.liblibrary.adapter.FmtBaseAdapter;
import com.dzm.liblibrary.adapter.model.FmtModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ViewHelper;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.helper.view_anim.AnimationHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.widget.LibViewPager;
import com.login.VipManager;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
public class MainActivity extends BaseActivity {


    private View flTabMain;
    private View flTabMy;
    private LibViewPager vpMain;
    private View llFuns;

    /**
     * tab点击
     * @param position 当前点击的position
     */
    private void tabClick(int position){
        // Tab selection state and pager page are kept in step. Positions 0 and 1 follow the order
        // the fragments are added in initData; false switches pages without smooth scrolling.
        flTabMain.setSelected(position==0);
        flTabMy.setSelected(position==1);
        vpMain.setCurrentItem(position,false);
    }



    @Override
    protected void initClick() {
        setOnClickListener(flTabMain);
        setOnClickListener(flTabMy);
        setOnClickListener(R.id.ivTabFuns);
        setOnClickListener(R.id.ivFunsDiss);
        setOnClickListener(llFuns);
    }

    @Override
    protected void initData() {
        List<FmtModel> fmts=new ArrayList<>();
        fmts.add(new FmtModel(new MainFragment(),"首页"));
        fmts.add(new FmtModel(new MyFragment(),"我的"));
        vpMain.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(),fmts));
        // Starts on the home tab with its tab view selected.
        tabClick(0);


        VipManager.init(this);
        VipManager.checkVip(this);

    }


    @Override
    protected void initView() {
        flTabMain=findViewById(R.id.flTabMain);
        flTabMy=findViewById(R.id.flTabMy);
        vpMain=findViewById(R.id.vpMain);
        vpMain.setScroll(false);
        llFuns=findViewById(R.id.llFuns);
        RecyclerView rvFuns=findViewById(R.id.rvFuns);
        rvFuns.setLayoutManager(new LinearLayoutManager(this));
        RvBaseAdapter<FunsModel> funsBaseAdapter=new FunsAdapter(this, new OnItemClickListener<FunsModel>() {
            @Override
            public void itemClick(FunsModel data, int position, View itemView, RvBaseAdapter adapter) {
                // Type 6 goes through the video picker first, which forwards its extras, including
                // this type, to FunsActivity.
                if (data.typeIndex!=6) {
                    UiHelper.with(MainActivity.this).putExtra("type",data.typeIndex).startActivity(FunsActivity.class);
                }else {
                    UiHelper.with(MainActivity.this).putExtra("type",data.typeIndex).startActivity(MusicVideoSelectActivity.class);
                }
                // Hidden directly, not through AnimationHelper as the other close paths do.
                llFuns.setVisibility(View.GONE);
            }
        });
        rvFuns.setAdapter(funsBaseAdapter);
        funsBaseAdapter.setData(FunsHelper.getFunsList());
    }


    @Override
    public void onBackPressed() {

        // With the menu open, back only hides it.
        if (ViewHelper.isVisible(llFuns)){
            AnimationHelper.hide(llFuns);
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.flTabMain:
                tabClick(0);
                break;
            case R.id.flTabMy:
                tabClick(1);
                break;
            case R.id.ivTabFuns:
                AnimationHelper.show(llFuns);
                break;
            // A tap on the overlay itself or on the dismiss icon closes the menu.
            case R.id.llFuns:
            case R.id.ivFunsDiss:
                AnimationHelper.hide(llFuns);
                break;
        }
    }
}
