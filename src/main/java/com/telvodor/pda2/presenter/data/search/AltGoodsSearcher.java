/*
 * Subclass of GoodsSearcher that looks goods up through queryGoodsByScan with the shop number,
 * reference number and barcode, in place of the default-position queries. Each override shows the
 * loading view, hands a successful response to the shared handleResult, and routes an unsuccessful
 * one into its own onError. The three overrides differ only in error handling: a toast, a fallback
 * to presenter code 69, or a choice between the two by message text. The type argument of
 * searchGoods is not passed on.
 */
package com.telvodor.pda2.presenter.data.search;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.Constants;

public class AltGoodsSearcher extends GoodsSearcher {

    public AltGoodsSearcher(IView view, IPresenter presenter) {
        super(view, presenter);
    }

    @Override
    protected void searchGoods(final String shopNo, final String refNo,
                               final String barcode, String type) {

        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsByScan(shopNo, refNo, barcode, new ResultCallback<GoodsResponse>() {
            @Override
            public String getInvoker() {
                return view.getMarks();
            }

            @Override
            public void onSuccess(GoodsResponse response) {
                view.showLoadingView(false);
                if (response.success()) {
                    handleResult(response.data, barcode, refNo);
                } else {
                    // An unsuccessful response takes the same path as a transport error, through
                    // the onError below.
                    onError(response.code, response.message);
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showLoadingView(false);
                // Unlike GoodsSearcher.searchGoods, this path shows the message through toast3
                // with 1 and plays no error sound.
                view.toast3(message, 1);
            }
        });
    }

    @Override
    protected void searchQuiet(final String shopNo, final String refNo, final String barcode) {

        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsByScan(shopNo, refNo, barcode, new ResultCallback<GoodsResponse>() {
            @Override
            public String getInvoker() {
                return view.getMarks();
            }

            @Override
            public void onSuccess(GoodsResponse response) {
                view.showLoadingView(false);
                if (response.success()) {
                    handleResult(response.data, barcode, refNo);
                } else {
                    onError(response.code, response.message);
                }
            }

            @Override
            public void onError(int code, String message) {
                // This error path leaves the loading view shown and displays no message; the
                // presenter receives code 69 with the barcode.
                presenter.onClick(69, barcode);
            }
        });
    }

    @Override
    protected void searchWithToast(final String shopNo, final String refNo, final String barcode) {
        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsByScan(shopNo, refNo, barcode, new ResultCallback<GoodsResponse>() {
            @Override
            public String getInvoker() {
                return view.getMarks();
            }

            @Override
            public void onSuccess(GoodsResponse response) {
                view.showLoadingView(false);
                if (response.success()) {
                    handleResult(response.data, barcode, refNo);
                } else {
                    onError(response.code, response.message);
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showLoadingView(false);
                // One fixed message text gets the same code-69 presenter fallback as the quiet
                // path; any other message plays the error sound and is toasted.
                if ("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u5546\u54c1\u4fe1\u606f".equals(message)) {
                    presenter.onClick(69, barcode);
                } else {
                    view.playSound(Constants.SOUND_ERROR);
                    view.toast(message);
                }
            }
        });
    }
}
