/*
 * Lets the user pick a tone for a page's success or error prompts. initViews builds the title from
 * the launching activity's pageName extra, hands those extras to the presenter, and fills the
 * spinner with the two prompt types. initialValue supplies the tone list and refrashList redraws
 * it. A spinner selection sends code 1 with the chosen label, and a list tap sends code 2 with the
 * row index as text.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.WarningToneAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.view.IWarningRingView;

import java.util.ArrayList;
import java.util.List;

public class WarningRingFragment extends BaseFragment2<IPresenter> implements IWarningRingView {

    @Override
    public int getIdentity() {
        return 127;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.WarningRingPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warning_tone;
    }

    /**
     * Set in initialValue; refrashList uses it, so initialValue must come first.
     */
    ListBaseAdapter ringAdapter;
    List<String> typeLabels;
    @BindView(R.id.type)
    Spinner spType;
    @BindView(R.id.ring_list)
    ListView lvRingList;

    @Override
    public void initialValue(Object... params) {
        // The raw list is passed as is; its element type is left to WarningToneAdapter.
        List ringList = (List) params[0];
        ringAdapter = new WarningToneAdapter(ringList);
        lvRingList.setAdapter(ringAdapter);
        lvRingList.setOnItemClickListener(this::onRingItemClick);
    }

    @Override
    public void initViews(View mRoot, Bundle savedInstanceState) {
        // Needs the activity intent to carry extras; pageName defaults to empty, so the title may
        // be just the voice label.
        Bundle bundle = getActivity().getIntent().getExtras();
        setTitle(bundle.getString("pageName", "") + getString(R.string.p_voice));
        presenter.initWithData(bundle);

        // Order matters: position 0 is the success label and 1 the error label, and the label text
        // itself, not the index, is sent to the presenter.
        typeLabels = new ArrayList<>();
        typeLabels.add(getString(R.string.p_success_tips));
        typeLabels.add(getString(R.string.p_error_tips));
        spType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, typeLabels));

        // A Spinner also reports its initial selection, so the presenter receives the first label
        // once layout runs.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*
                 * 切换提示
                 */
                presenter.onClick(1, typeLabels.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void refrashList() {
        ringAdapter.notifyDataSetChanged();
    }

    private void onRingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped row index as a string.
        presenter.onClick(2, String.valueOf(position));
    }
}
