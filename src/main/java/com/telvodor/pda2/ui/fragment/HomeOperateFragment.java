/*
 * Home grid of operation shortcuts for one tab. Tab 0 shows the user's common operations, saved as
 * JSON under the preference key d21; other tabs show the list passed in the arguments. Tapping a
 * cell opens its fragment in FragmentContainerActivity2, and a long press adds the operation to
 * the common list or removes it, after a confirm dialog. Each change is written back to d21 and
 * announced with UpdateCommentEvent. Every instance registered with EventBus between onStart and
 * onStop receives it in onEvent and reloads d21.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.adapter.HomeOperateAdapter;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.DividerItemDecoration;
import com.telvodor.pda2.library.bean.HomeOperate;
import com.telvodor.pda2.library.bean.UpdateCommentEvent;
import com.telvodor.pda2.library.view.IHomeOperateVIew;
import com.telvodor.pda2.presenter.presenter.HomeOperatePresenter;

import app.util.text.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class HomeOperateFragment extends BaseFragment2<HomeOperatePresenter> implements IHomeOperateVIew {
    @BindView(R.id.ll_mark)
    LinearLayout llMark;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    HomeOperateAdapter adapter;
    /**
     * In tab 0 this is the same list object as commonOperates, so a change to one shows in the
     * other.
     */
    List<HomeOperate> operateList;
    private int tabIndex;
    /**
     * Decoded from d21 in initViews and in onEvent; it is cleared first so entries are not
     * appended twice.
     */
    private List<HomeOperate> commonOperates = new ArrayList<>();

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.HomeOperatePresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_grid_view;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The arguments must hold "index", and for tabs other than 0 they must also hold a
        // parcelable list under "list".
        tabIndex = getArguments().getInt("index");
        commonOperates.clear();
        String string = prefStore.getString("d21", "");
        if (!StringUtils.isEmpty(string)) {
            commonOperates.addAll(JSON.parseArray(string, HomeOperate.class));
        }
        if (tabIndex == 0) {
            //常用功能列表
            operateList = commonOperates;
        } else {
            //模块列表
            operateList = getArguments().getParcelableArrayList("list");
        }
        adapter = new HomeOperateAdapter(getSelf(), operateList);
        adapter.setClickListener(position -> openFragmentAt(position));
        adapter.setLongClickListener(position -> toggleCommon(position));
        GridLayoutManager manager = new GridLayoutManager(getSelf(), 3);
        mRvList.setLayoutManager(manager);
        mRvList.setAdapter(adapter);
        mRvList.addItemDecoration(new DividerItemDecoration(getSelf(), 3));
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 列表之后的item独占一行
                if (position == operateList.size()) {
                    return 3;
                }
                return 1;
            }
        });
    }

    /**
     * 打开模块中的功能
     */
    private void openFragmentAt(int position) {
        HomeOperate operate = operateList.get(position);
        // An operate with an empty fragment name does nothing when tapped.
        if (StringUtils.isEmpty(operateList.get(position).fragment)) {
            return;
        }
        Intent intent = new Intent(getSelf(), FragmentContainerActivity2.class);
        intent.putExtra("fragment", operateList.get(position).fragment);
        // The extras pass the fragment name and a tag built from the identity; e.g. identity 7
        // gives "tag7".
        intent.putExtra("tag", "tag" + operate.identity);
        startActivity(intent);
    }

    /**
     * 切换功能属于常用还是其它模块
     */
    private void toggleCommon(int position) {
        HomeOperate operate = operateList.get(position);
        //判断该功能是否在常用内
        HomeOperate commonHomeOperate = StreamSupport.stream(commonOperates).filter(homeOperate -> homeOperate.name.equals(operate.name)).findFirst().orElse(null);
        final HomeOperate common = commonHomeOperate;
        // In tab 0 a long press offers removal. On other tabs it offers adding, or only shows a
        // toast when that name is already common.
        if (tabIndex == 0) {
            CommonExtKt.showAlertDialog(this, "", "是否将" + operate.name + "从常用功能里移除？",
                    builder -> {
                        builder.setNegativeButton(R.string.p_cancel, null);
                        builder.setPositiveButton(R.string.p_delete, (dialog, i) -> {
                            if (common != null) {
                                commonOperates.remove(common);
                                operateList.remove(operate);
                                // In tab 0 operateList is commonOperates, so this saves the
                                // shortened common list.
                                prefStore.putString("d21", JSON.toJSONString(operateList));
                                // The event makes registered fragments reload d21.
                                EventBus.getDefault().post(new UpdateCommentEvent());
                                toast(getString(R.string.p_delete_success));
                                dialog.dismiss();
                            }
                        });
                        return null;
                    });
        } else {
            if (commonHomeOperate == null) {
                CommonExtKt.showAlertDialog(this, "", "是否添加" + operate.name + "到常用功能？",
                        builder -> {
                            builder.setNegativeButton(R.string.p_cancel, null);
                            builder.setPositiveButton(R.string.p_ok, (dialog, i) -> {
                                commonOperates.add(operate);
                                prefStore.putString("d21", JSON.toJSONString(commonOperates));
                                toast(getString(R.string.p_setting_success));
                                EventBus.getDefault().post(new UpdateCommentEvent());
                                dialog.dismiss();
                            });
                            return null;
                        });
            } else {
                toast(getString(R.string.main_page_f_message_is_already_common_use));
            }
        }
    }

    @Subscribe
    public void onEvent(UpdateCommentEvent event) {
        //常用功能列表
        commonOperates.clear();
        // Reloads the common list from d21. Only tab 0 displays it; other tabs keep the refreshed
        // list for later long-press checks.
        String string = prefStore.getString("d21", "");
        if (!StringUtils.isEmpty(string)) {
            commonOperates.addAll(JSON.parseArray(string, HomeOperate.class));
        }
        if (tabIndex == 0) {
            operateList = commonOperates;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so a stopped fragment misses
        // UpdateCommentEvent and keeps the list it last loaded.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
