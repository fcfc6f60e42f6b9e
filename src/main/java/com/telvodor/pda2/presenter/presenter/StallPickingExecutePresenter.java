/*
 * Runs one stall-picking pass over the goods list passed in the bundle. Scanned barcodes go to
 * GoodsSearcher, which calls afterSearchedOneGoods. Manual entries come through editGoodsNum. Both
 * paths end in afterNumChange, which moves each finished item to the end of mGoodsList. That keeps
 * the first element as the current position and is what the labels, the next-position lookup and
 * the voice prompt read from. Going back saves progress as a type-306 task. A successful submit
 * deletes those tasks and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.IStallPickingExecutePresenter;
import com.telvodor.pda2.library.view.IStallPickingExecuteView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StallPickingExecutePresenter extends BasePresenter2<IStallPickingExecuteView> implements IStallPickingExecutePresenter{
    private String mStallNo;

    private ArrayList<Goods> mGoodsList;

    private boolean mDisorder;
    /**
     * When true, one scan marks the item's whole quantity as picked; otherwise each scan adds one.
     */
    private boolean mScanOnce;
    /**
     * Chooses which goods text is announced: 0 for goods_name, 1 for spec_no, 2 for short_name;
     * any other value gives an empty text.
     */
    private int mSoundGoodsMessage;
    private boolean mSoundGoods;
    private boolean mSoundPosition;
    /**
     * Set by editGoodsNum and never cleared in this class. After one manual edit, finishing the
     * list only shows the finish toast, and submit must then be called separately.
     */
    private boolean mOptByHand = false;

    private GoodsSearcher mGoodsSearchUtils;

    public StallPickingExecutePresenter(IStallPickingExecuteView mView) {
        super(mView);
        mGoodsSearchUtils = new GoodsSearcher(mView, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
        // These flags are read once, when the presenter is built, so a setting changed while this
        // screen is open only applies next time.
        mScanOnce = mRepository.getBoolean("e1", false);
        mDisorder = mRepository.getBoolean("e2", false);
        mSoundPosition = mRepository.getBoolean("e3", false);
        mSoundGoods = mRepository.getBoolean("e4", false);
        mSoundGoodsMessage = mRepository.getInt("e5", 0);
    }

    @Override
    public void afterSearchedOneGoods(Goods scannedItem) {
        Goods pickItem = null;
        for (Goods item : mGoodsList) {
            if (item.spec_no.equals(scannedItem.spec_no) && !item.checkFinished()) {
                pickItem = item;
                break;
            }
        }

        if (null == pickItem) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stall_picking_not_need_picking));
            return;
        } else {
            if (mDisorder || pickItem.position_no.equals(mGoodsList.get(0).position_no)) {
                if (mScanOnce) {
                    pickItem.check_num = pickItem.num;
                } else {
                    pickItem.addCheckNum("1");
                }
                afterNumChange(pickItem);
            } else {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.stall_picking_scan_current_position_goods));
                return;
            }
        }
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // The list must contain at least one item, since the head is read straight away.
        // StallPickingPresenter only navigates here with a non-empty list.
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        mStallNo = bundle.getString("stall_no");
        mView.setListData(mGoodsList);
        mView.showView(4, !mDisorder);  //如果无序拣货,则列表的标题内容不显示货位号

        // Used here only to draw the summary, position labels and list for the loaded data. If a
        // restored list is already complete, this call also shows the finish toast and submits.
        afterNumChange(mGoodsList.get(0));
        soundMessage();
    }

    /**
     * 手持修改了 某个商品数量之后,需要检查是否 完成拣货. 如果商品完成拣货,则整个任务是否完成
     * 如果都完成了, 则 自动提交 + 个提示.
     * <p>
     * 如果没有完成拣货,  则 检查刚才更新了数量的商品是否 完成拣货, 如果完成了, 则把它移到到列表最后
     * 如果没完成, 则不作操作, 保持原来的位置
     */
    private void afterNumChange(Goods pickItem) {
        if (pickFinish()) {
            mView.toast(getString(R.string.stall_picking_finish));
            if (!mOptByHand) {  //不是手动操作的话, 就是扫描操作, 那么拣货完成,自动提交任务数据到服务器
                submit();
            }
        } else { //拣货没有全部完成
            // Example: with [A@P1, B@P1, C@P2], finishing A gives [B, C, A]. The head is now B, so
            // label 0 shows P1 and findNextPosition returns P2 from C.
            if (pickItem.checkFinished()) {
                // move the finished item to the end of the list
                mGoodsList.remove(pickItem);
                mGoodsList.add(pickItem);
                soundMessage();
            }
        }
        // Runs in both branches, so the totals and labels are refreshed even when the item is
        // still unfinished and stays where it is.
        refreshSummaryMessage();
        mView.setText(0, mGoodsList.get(0).position_no);
        String nextPosition = findNextPosition();
        mView.setText(1, nextPosition);
        mView.refreshList();
    }

    /**
     * Stays silent in unordered mode or when both the position and goods prompts are turned off,
     * which makes buildSoundMessage return an empty string.
     */
    public void soundMessage() {
        String soundMessage = buildSoundMessage();
        if (!StringUtils.isEmpty(soundMessage) && !mDisorder) {
            mView.toast(soundMessage);
        }
    }

    /**
     * 查找下一个货位号
     */
    private String findNextPosition() {
        // Returns the first unfinished item whose position differs from the head's, or null when
        // there is none. The null is passed to view text 1 as it is.
        for (Goods item : mGoodsList) {
            if (!item.checkFinished() && !item.position_no.equals(mGoodsList.get(0).position_no)) {
                return item.position_no;
            }
        }
        return null;
    }

    private boolean pickFinish() {
        // An empty list counts as finished, because the loop has nothing to reject.
        for (Goods item : mGoodsList) {
            if (!item.checkFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新 商品总数 和 拣货数量
     */
    private void refreshSummaryMessage() {
        // Quantities are decimal strings, so they are summed with DecimalMath starting from "0"
        // rather than parsed as numbers.
        String amount = "0";
        String checkAmount = "0";

        for (Goods g : mGoodsList) {
            amount = DecimalMath.add(amount, g.num);
            checkAmount = DecimalMath.add(checkAmount, g.check_num);
        }
        mView.setText(2, amount);
        mView.setText(3, checkAmount);
    }

    @Override
    public void onScanBarcode(String scanString) {
        super.onScanBarcode(scanString);
        mGoodsSearchUtils.search(mWarehouse.warehouse_no,"",scanString);
    }

    @Override
    public void editGoodsNum(int position, String inputNum) {
        Goods item = mGoodsList.get(position);
        if (item.checkFinished()) {
            mView.toast(getString(R.string.stall_picking_cant_edit_goods_when_finish));
            return;
        }

        // Only entries greater than the item's num are rejected here. An entry equal to num
        // finishes the item, which afterNumChange then moves to the end.
        if (DecimalMath.compare(inputNum, item.num) == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stall_picking_num_cant_over_limit));
            return;
        }

        item.check_num = inputNum;
        mOptByHand = true;
        afterNumChange(item);
    }


    /**
     * Builds the prompt from the head item. Without the position prompt, the result starts with
     * the pick label, for example the pick label followed by goods_name when mSoundGoodsMessage is
     * 0.
     */
    private String buildSoundMessage() {
        String goods_pos = "";
        String goods_message = "";
        if (mSoundPosition) {
            goods_pos = getString(R.string.stall_picking_position) + mGoodsList.get(0).position_no;
        }
        if (mSoundGoods) {
            switch (mSoundGoodsMessage) {
                case 0:
                    goods_message = mGoodsList.get(0).goods_name;
                    break;
                case 1:
                    goods_message = mGoodsList.get(0).spec_no;
                    break;
                case 2:
                    goods_message = mGoodsList.get(0).short_name;
                    break;
            }
            goods_pos += getString(R.string.stall_picking_pick) + goods_message;
        }
        return goods_pos;
    }


    @Override
    public boolean onBackPressed() {
        // Saves before handing back to the base class, so leaving mid-pick keeps the current
        // counts and the current order.
        saveTask();
        return super.onBackPressed();
    }

    /**
     * 保存 下次继续拣货或下次熟悉拣货任务时继续拣货
     */
    private void saveTask() {
        // Stores the goods list itself, with its counts and its reordered sequence, under keys
        // that StallPickingPresenter.startTask reads back.
        Map<String, Object> taskInfo = new HashMap<>();
        taskInfo.put("stall_no", mStallNo);
        taskInfo.put("goods_list", mGoodsList);

        // Only one type-306 task is kept in use: the first one found is overwritten, and a new one
        // is created only when none exists.
        List<Task> tasks = mRepository.getTasks(306);
        if (tasks.size() == 0) {
            mRepository.createTask(getString(R.string.stall_picking_title), mStallNo, toJson(taskInfo), 306);
        } else {
            int id = tasks.get(0).id;
            mRepository.saveTaskWithData(getString(R.string.stall_picking_title), mStallNo, toJson(taskInfo), id);
        }
        mView.toast(getString(R.string.stall_picking_save_success));
    }


    @Override
    public void submit() {
        if (pickFinish()) {
            mView.showLoadingView(true);
            // The request carries only the warehouse id and stall number; the picked counts in
            // mGoodsList are not part of this call.
            mRepository.confirmStallOrder(mWarehouse.warehouse_id, mStallNo, new SubmitCallback());
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stall_picking_pick_not_finish));
        }
    }

    class SubmitCallback extends PresenterCallback<Response> {

        @Override
        public void handleSuccess(Response response) {
            mView.showLoadingView(false);
            mView.toast(getString(R.string.stall_picking_success));
            DCDBHelper.getInstants(mView.getSelf()).addOp("652");
            List<Task> tasks = mRepository.getTasks(306);
            if (tasks != null && tasks.size() != 0) {
                for (Task task : tasks) {
                    mRepository.deleteTaskById(task.id);
                }
            }
            mView.endSelf();
        }
    }
}
