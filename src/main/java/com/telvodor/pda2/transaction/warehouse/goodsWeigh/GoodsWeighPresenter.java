/*
 * Drives a goods-weighing screen. Scanned barcodes are looked up through a searcher backed by a
 * local database cache, and the matching goods becomes the current goods. Its weight is saved to
 * the repository. Scanning the same spec a second time asks the view to commit the weight, which
 * comes back through commitWeigh. The current goods is the shared state: a search sets it,
 * commitWeigh requires it and the save callback clears it. A scale reader chosen by type is handed
 * to the view along with the device string stored under key "c3".
 */
package com.telvodor.pda2.transaction.warehouse.goodsWeigh;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.scale.CountScaleReader;
import com.telvodor.pda2.scale.DecimalScaleReader;
import com.telvodor.pda2.scale.PlainScaleReader;
import com.telvodor.pda2.scale.ScaleStreamParser;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.GoodsWeighView;
import com.telvodor.pda2.presenter.data.search.DbGoodsCache;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.library.Constants;

import app.bluetooth.MessageReader;

import java.util.Objects;

public final class GoodsWeighPresenter extends BasePresenter2<GoodsWeighView> {
    private GoodsSearcher mGoodsSearchUtils;
    private MessageReader scales;
    Goods currentGoods;

    public GoodsWeighPresenter(GoodsWeighView view) {
        super(view);

        // The presenter is passed to the searcher as its second argument. The database cache is
        // attached here, before any scan can start a search.
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        if (mGoodsSearchUtils != null) {
            mGoodsSearchUtils.setCache(new DbGoodsCache(view.getSelf()));
        }
    }

    // Picks the reader matching the selected scale type; unknown types fall back to the stream parser.
    private MessageReader getScale(int id) {
        MessageReader reader;
        switch (id) {
            case 0:
                reader = new PlainScaleReader();
                break;
            case 1:
                reader = new DecimalScaleReader();
                break;
            case 2:
                reader = new CountScaleReader();
                break;
            default:
                reader = new ScaleStreamParser();
                break;
        }
        return reader;
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (mGoodsSearchUtils != null) {
            // The search is limited to the current warehouse number and uses an empty second
            // criterion plus the scanned barcode.
            mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        super.afterSearchedOneGoods(goods);
        if (goods != null) {
            // Goods with is_suite equal to 1 are rejected with a toast and the error sound, and
            // the current goods is left unchanged.
            if (goods.is_suite == 1) {
                mView.toast(getString(R.string.p_not_support_packaged_goods));
                mView.playSound(Constants.SOUND_ERROR);
            } else {
                // Scanning the goods already shown again commits its weight.
                if (Objects.equals(currentGoods != null ? currentGoods.spec_id : null, goods.spec_id)) {
                    mView.commitGoodsWeigh();
                } else {
                    // Any other spec becomes the current goods, so a later commitWeigh saves
                    // against this spec_id.
                    mView.setGoodsInfo(goods);
                    currentGoods = goods;
                }
            }
        }
    }

    @Override
    public void initWithData(Bundle arguments) {
        super.initWithData(arguments);
        // Always starts with the stream parser, whatever was picked before; storageTheDeviceInfo
        // replaces it when a scale type is chosen.
        scales = new ScaleStreamParser();
        String currentBluetoothDevice = mRepository.getObjectOr("c3", "");
        mView.restoreBluetoothDevice(scales, currentBluetoothDevice);
        // An empty Goods blanks the form, and currentGoods stays null until a search result sets
        // it.
        mView.setGoodsInfo(new Goods());
    }

    public final void commitWeigh(String weigh) {
        // With no current goods, nothing is sent to the repository and only a notice is shown.
        if (currentGoods == null) {
            mView.toast(getString(
                    R.string.goods_weigh_goods_info_empty_notice));
        } else {
            // SaveResultCallback hides the loading view again on success.
            mView.showLoadingView(true);
            mRepository.updateSpecWeight(
                    currentGoods != null ? currentGoods.spec_id : null, weigh,
                    new SaveResultCallback(this));
        }
    }

    public final void storageTheDeviceInfo(int id) {
        // For example, id 1 swaps in a DecimalScaleReader and restores the same stored device
        // string with it.
        scales = getScale(id);
        mView.restoreBluetoothDevice(scales, mRepository.getObjectOr("c3", ""));
    }

    /**
     * On a successful save it ends loading, confirms, and resets both currentGoods and the form,
     * so the next weight needs a fresh scan.
     */
    public final class SaveResultCallback extends BasePresenter2<GoodsWeighView>.PresenterCallback<DataResponse<String>> {
        final GoodsWeighPresenter presenter;

        SaveResultCallback(GoodsWeighPresenter presenter) {
            // presenter.super() binds the inner PresenterCallback to the given presenter instance.
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void handleSuccess(DataResponse<String> response) {
            this.presenter.mView.showLoadingView(false);
            this.presenter.mView.toast(
                    this.presenter.getString(R.string.p_save_success));
            this.presenter.currentGoods = null;
            this.presenter.mView.setGoodsInfo(new Goods());
        }
    }
}
