/*
 * Builds a list of position swap pairs from scans: the first scan gives the source position and
 * the second gives the target. Each complete pair becomes a Goods row in listPosition. A source
 * already in the list is refused, and both scans are dropped.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class PositionExchangePresenter extends BasePresenter {

    /**
     * null means not scanned yet. Every added or refused pair sets both back to null, so the next
     * scan starts a new pair.
     */
    private String positionBefore = null;
    private String positionAfter = null;
    private List<Goods> listPosition;

    public PositionExchangePresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        listPosition = new ArrayList<>();
        mView.setListData(listPosition);
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 1:
                //分两次进行一出一进的判断，第一次扫描到出来的，第二次扫描到的为进
                if (null == positionBefore) {
                    positionBefore = value.toString();
                } else if (null == positionAfter) {
                    positionAfter = value.toString();
                }
                // The view gets both values before exchange may clear them.
                mView.initialValue(positionBefore, positionAfter);
                exchange();
                break;
            case 8:
                submit();
                break;
            default:
                super.onClick(id, value);
                break;
        }
    }

    private void exchange() {
        //判断集合是否为空
        if (!listPosition.isEmpty()) {
            // Source matching uses exact, case-sensitive equality on from_position_no.
            Goods curGoods = StreamSupport.stream(listPosition)
                    .filter(goods -> matchesPositionBefore(goods))
                    .findFirst().orElse(null);
            //判断此原始货位集合中是否已经存在
            if (curGoods != null) {
                mView.toast(getString(R.string.position_exchange_f_original_position_already_exists));
                positionBefore = null;
                positionAfter = null;
                mView.refreshView(22, null);
            } else {
                //判断目标货位扫描完成后再写入数据
                if (StringUtils.isEmpty(positionAfter)) {
                    mView.toast(getString(R.string.position_exchange_f_scan_the_target_position));
                } else {
                    refresh();
                }
            }
        } else if (!StringUtils.isEmpty(positionAfter)) {
            // With an empty list there is nothing to clash with, so only a completed pair adds a
            // row.
            refresh();
        }
    }

    private boolean matchesPositionBefore(Goods goods) {
        return goods.from_position_no.equals(positionBefore);
    }

    private void refresh() {
        Goods goods = new Goods();
        goods.from_position_no = positionBefore;
        goods.to_position_no = positionAfter;
        listPosition.add(goods);
        mView.refreshList(null);
        mView.refreshView(22, null);
        positionBefore = null;
        positionAfter = null;
    }

    public void submit() {
        // Submitting needs at least one pair.
        if (listPosition.isEmpty()) {
            mView.toast(getString(R.string.position_exchange_f_scan_position_first));
        } else {
            mView.showWaitingDialog();
        }
    }
}
