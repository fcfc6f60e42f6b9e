/*
 * Looks up goods by barcode for a presenter and view pair, checking a GoodsCache first and
 * otherwise querying GoodsDataRepository. The public final entry points differ only in the
 * protected query they fall back to, and a cache hit goes straight to
 * presenter.afterSearchedOneGoods. Each query shows the loading view and passes a successful list
 * to handleResult, which reports no goods, delivers a single match or lets the view choose among
 * several. The default cache is a no-op, so caching stays off until setCache installs another
 * cache.
 */
package com.telvodor.pda2.presenter.data.search;

import app.util.collect.ListUtils;
import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.Constants;

import java.util.List;

public class GoodsSearcher {

    /**
     * Starts as a no-op cache and becomes null only through setCache(null); every use checks for
     * null first.
     */
    private GoodsCache cache;
    protected IView view;
    protected IPresenter presenter;

    public GoodsSearcher(IView view, IPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
        this.cache = new NoOpGoodsCache();
    }

    /**
     * Queries by default position with the given type; any failure, an unsuccessful response
     * included, hides the loading view, plays the error sound and shows the message.
     */
    protected void searchGoods(final String shopNo, final String refNo,
                               final String barcode, final String type) {

        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsDefaultPosition(barcode, shopNo, refNo, type, new ResultCallback<GoodsResponse>() {
            @Override
            public String getInvoker() {
                return view.getMarks();
            }

            @Override
            public void onSuccess(GoodsResponse response) {
                view.showLoadingView(false);
                if (response.success()) {
                    // refNo is passed as handleResult's shopNo argument, so a single match is
                    // cached under the reference number.
                    handleResult(response.data, barcode, refNo);
                } else {
                    onError(response.code, response.message);
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showLoadingView(false);
                view.playSound(Constants.SOUND_ERROR);
                view.toast(message);
            }
        });
    }

    /**
     * Same flow as searchGoods, but the query also carries the lot barcode and the list of serial
     * numbers.
     */
    protected void searchGoodsWithSns(final String shopNo, final String refNo,
                                      final String barcode, final String lotBarcode,
                                      final String type, final List<String> sns) {

        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsSpecByScan(barcode, shopNo, refNo, lotBarcode, type, sns, new ResultCallback<GoodsResponse>() {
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
                view.playSound(Constants.SOUND_ERROR);
                view.toast(message);
            }
        });
    }


    /**
     * Silent variant: a failure shows no message and instead calls presenter.onClick with 69 and
     * the barcode, without hiding the loading view.
     */
    protected void searchQuiet(final String shopNo, final String refNo, final String barcode) {

        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsDefault(barcode, shopNo, refNo, new ResultCallback<GoodsResponse>() {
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
                presenter.onClick(69, barcode);
            }
        });
    }

    /**
     * Shows every error message except one fixed text, which takes the same code-69 presenter path
     * as searchQuiet.
     */
    protected void searchWithToast(final String shopNo, final String refNo, final String barcode) {
        view.showLoadingView(true);
        GoodsDataRepository.getInstance().queryGoodsDefault(barcode, shopNo, refNo, new ResultCallback<GoodsResponse>() {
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
                if ("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u5546\u54c1\u4fe1\u606f".equals(message)) {
                    presenter.onClick(69, barcode);
                } else {
                    view.playSound(Constants.SOUND_ERROR);
                    view.toast(message);
                }
            }
        });
    }

    /**
     * Searches with type "1". The cache lookup uses the barcode as given, while the query and the
     * later put in handleResult use the trimmed form.
     */
    public final void search(String shopNo, String refNo, String barcode) {
        if (cache != null) {
            Goods goods = cache.get(barcode, refNo);
            if (goods != null) {
                presenter.afterSearchedOneGoods(goods);
                return;
            }
        }
        searchGoods(shopNo, refNo, barcode.trim(), "1");
    }

    /**
     * Same as search, but with the caller's type.
     */
    public final void searchWithType(String shopNo, String refNo, String barcode, String type) {
        if (cache != null) {
            Goods goods = cache.get(barcode, refNo);
            if (goods != null) {
                presenter.afterSearchedOneGoods(goods);
                return;
            }
        }
        searchGoods(shopNo, refNo, barcode.trim(), type);
    }

    /**
     * A cache hit returns without sending lotBarcode or sns anywhere.
     */
    public final void searchWithSns(String shopNo, String refNo, String barcode, String lotBarcode, String type, List<String> sns) {
        if (cache != null) {
            Goods goods = cache.get(barcode, refNo);
            if (goods != null) {
                presenter.afterSearchedOneGoods(goods);
                return;
            }
        }
        searchGoodsWithSns(shopNo, refNo, barcode.trim(), lotBarcode, type, sns);
    }

    /**
     * Cache-first wrapper over searchQuiet; searchCachedWithToast below does the same over
     * searchWithToast.
     */
    public final void searchCachedQuiet(String shopNo, String refNo, String barcode) {
        if (cache != null) {
            Goods goods = cache.get(barcode, refNo);
            if (goods != null) {
                presenter.afterSearchedOneGoods(goods);
                return;
            }
        }
        searchQuiet(shopNo, refNo, barcode.trim());
    }

    public final void searchCachedWithToast(String shopNo, String refNo, String barcode) {
        if (cache != null) {
            Goods goods = cache.get(barcode, refNo);
            if (goods != null) {
                presenter.afterSearchedOneGoods(goods);
                return;
            }
        }
        searchWithToast(shopNo, refNo, barcode.trim());
    }

    /**
     * With the default no-op cache this does nothing; with DbGoodsCache it also empties the goods
     * table.
     */
    public final void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * With null, the search methods skip the cache lookup, and clearCache and the put in
     * handleResult are skipped as well.
     */
    public final void setCache(GoodsCache cache) {
        this.cache = cache;
    }

    /**
     * Three outcomes by list size: null or empty reports strCode as not found, exactly one is
     * delivered (and cached when is_suite is 0), and two or more open a selection dialog without
     * caching any of them.
     */
    public final void handleResult(final List<Goods> data, final String strCode, final String shopNo) {
        if (ListUtils.isEmpty(data)) {
            presenter.searchNoGoods(strCode);
        } else if (data.size() == 1) {
            final Goods goods = data.get(0);
            // Only goods with is_suite equal to 0 are cached, so scanning a suite again always
            // reaches the repository.
            if (goods.is_suite == 0 && cache != null) {
                cache.put(strCode, shopNo, goods);
            }
            presenter.afterSearchedOneGoods(goods);
        } else {
            view.popGoodsSelectDialog(data);
        }
    }

    /**
     * Default cache: put and clear do nothing and get always misses, so every search reaches the
     * repository.
     */
    private class NoOpGoodsCache implements GoodsCache {

        @Override
        public void put(String barcode, String shopNo, Goods goods) {

        }

        @Override
        public Goods get(String barcode, String shopNo) {
            return null;
        }

        @Override
        public void clear() {

        }
    }
}
