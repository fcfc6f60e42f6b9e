/*
 * Manages the list of already-packed boxes for a bill. initWithData fills mPackList from the
 * bundle's "pack_list" and passes it to the view. Each box's isSelect flag decides which boxes
 * click 1 deletes. After the server confirms, the view is told, the selected entries are removed
 * locally and the list is redrawn.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PackInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.presenter.IPackingBillFinishedBoxPresenter;
import com.telvodor.pda2.library.view.IPackingBillFinishedBoxView;

import java.util.ArrayList;
import java.util.List;

public class PackingBillFinishedBoxPresenter extends BasePresenter2<IPackingBillFinishedBoxView>
        implements IPackingBillFinishedBoxPresenter {
    /**
     * The same list object goes to the view in initWithData, and refreshList is called after it
     * changes.
     */
    List<PackInfo> mPackList = new ArrayList<>();

    public PackingBillFinishedBoxPresenter(IPackingBillFinishedBoxView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        mPackList.addAll(bundle.getParcelableArrayList("pack_list"));
        mView.initWithValue(mPackList);
    }

    @Override
    public void onClick(int where, String barcode) {
        super.onClick(where, barcode);
        if (where == 1) {
            deletePack();
        }
    }

    private void deletePack() {
        List<String> packIds = new ArrayList<>();
        for (PackInfo pack : mPackList) {
            if (pack.isSelect) {
                packIds.add(pack.pack_id);
            }
        }
        // With nothing selected, no request is sent and the loading indicator is never shown.
        if (packIds.size() == 0) {
            return;
        }

        mView.showLoadingView(true);
        mRepository.deletePackedPark(packIds, new PresenterCallback<Response>() {
            @Override
            public void handleSuccess(Response response) {

                mView.toast(response.message);
                mView.showLoadingView(false);

                mView.onDeleteFinish();

                // Selection is read again here, at success time. After a removal, i-- makes the
                // element shifted into slot i get checked too. Example: [sel, sel, keep] removes
                // index 0, steps back, removes index 0 again and leaves [keep].
                for (int i = 0; i < mPackList.size(); i++) {
                    PackInfo pack = mPackList.get(i);
                    if (pack.isSelect) {
                        mPackList.remove(i);
                        i--;
                    }
                }
                mView.refreshList();
            }
        });
    }

}
