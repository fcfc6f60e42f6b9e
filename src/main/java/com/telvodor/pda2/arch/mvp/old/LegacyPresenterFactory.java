/*
 * Maps a page's identity number to a new presenter for that page. generatePresenter asks the view
 * for getIndentity(), picks the matching case, builds that presenter with the same view passed to
 * its constructor, and returns it as an MVPPresenter, so BasePresenter must be assignable to
 * MVPPresenter. Nothing is cached or shared: each call constructs a fresh presenter, so two calls
 * for one view yield two separate objects.
 */
package com.telvodor.pda2.arch.mvp.old;

import com.telvodor.pda2.presenter.presenter.ArriveItemEditPresenter;
import com.telvodor.pda2.presenter.presenter.ArrivedGoodsSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.BatchPurchaseStockinPresenter;
import com.telvodor.pda2.presenter.presenter.BatchPurchaseStockinSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.BoxStepOnePresenter;
import com.telvodor.pda2.presenter.presenter.BoxStepTwoPresenter;
import com.telvodor.pda2.presenter.presenter.GoodsAllocatePresenter;
import com.telvodor.pda2.presenter.presenter.GoodsReturnListPresenter;
import com.telvodor.pda2.presenter.presenter.HavenSubmitOtherStockinPresenter;
import com.telvodor.pda2.presenter.presenter.OrderBatchPrintPresenter;
import com.telvodor.pda2.presenter.presenter.OrderBatchPrintPresenter1;
import com.telvodor.pda2.presenter.presenter.OrderPrintDetailPresent;
import com.telvodor.pda2.presenter.presenter.OtherStepOutAddPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStepOutSelectPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStockinItemEditPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStockinPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStockinPresenter2;
import com.telvodor.pda2.presenter.presenter.OtherStockinSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStockoutItemEditPresenter;
import com.telvodor.pda2.presenter.presenter.OtherStockoutPresenter;
import com.telvodor.pda2.presenter.presenter.PickingFromStockAreaPresenter;
import com.telvodor.pda2.presenter.presenter.PositionExchangePresenter;
import com.telvodor.pda2.presenter.presenter.PurchaseStockoutPresenter2;
import com.telvodor.pda2.presenter.presenter.ReturnGoodsStockinPresenter;
import com.telvodor.pda2.presenter.presenter.ReturnGoodsStockoutPresenter;
import com.telvodor.pda2.presenter.presenter.SNGoodsItemEditPresenter;
import com.telvodor.pda2.presenter.presenter.ShowFilterPresenter;
import com.telvodor.pda2.presenter.presenter.SortCarSettingPresenter;
import com.telvodor.pda2.presenter.presenter.SortingGoodsReturnPresenter;
import com.telvodor.pda2.presenter.presenter.SortingSettingPresenter;
import com.telvodor.pda2.presenter.presenter.StepOnePresenter;
import com.telvodor.pda2.presenter.presenter.StepTwoPresenter;
import com.telvodor.pda2.presenter.presenter.Stockin2Presenter;
import com.telvodor.pda2.presenter.presenter.StockinGoodsShowPresenter;
import com.telvodor.pda2.presenter.presenter.StockoutSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.UnBoxStepTwoPresenter;
import com.telvodor.pda2.presenter.presenter.order.BackPickingPresenter;
import com.telvodor.pda2.presenter.presenter.order.BatchExamPresenter2;
import com.telvodor.pda2.presenter.presenter.stockin.BoxCodeDetailPresenter;
import com.telvodor.pda2.presenter.presenter.stockin.BoxCodeInPresenter;
import com.telvodor.pda2.presenter.presenter.stockin.BoxCodeInSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.stockin.BoxGoodsDetailPresenter;
import com.telvodor.pda2.presenter.presenter.stockout.BigOrderPickingPresenter;
import com.telvodor.pda2.presenter.presenter.stockout.BoxCodeOutPresenter;
import com.telvodor.pda2.presenter.presenter.stockout.BoxCodeOutSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.warehouse.BoxGoodsSubmitPresenter;
import com.telvodor.pda2.presenter.presenter.warehouse.GoodCountItemPresenter;

/**
 * Marked deprecated, so code compiling against this factory gets a deprecation warning; it still
 * implements MVPInterface and works wherever that interface is expected.
 */
@Deprecated
public class LegacyPresenterFactory implements MVPInterface {
    /**
     * Overrides MVPInterface's presenter-creation method; the compiler checks that the signature
     * still matches the interface.
     */
    @Override
    public MVPPresenter generatePresenter(MVPView view) {
        // Starts null and stays null only when no case matches, since a constructor never yields
        // null; typed as BasePresenter so every branch can assign its own concrete presenter
        // subclass.
        BasePresenter presenter = null;
        // The id is read once, before any presenter exists, so the view must already report its
        // final identity when this factory is called.
        int index = view.getIndentity();
        // 按页面ID创建对应的Presenter，未知ID返回null
        switch (index) {
            // Cases are not in numeric order, and order doesn't matter: every case ends in break
            // and Java rejects duplicate case labels, so each id maps to at most one presenter.
            // When adding a page, pick an id not already used here or the class won't compile.
            case 45:
                presenter = new Stockin2Presenter(view);
                // Each break is required: without it execution falls into the next case,
                // constructing a second presenter and overwriting the first, e.g. dropping this
                // break would make id 45 return a StepTwoPresenter.
                break;
            case 39:
                presenter = new StepTwoPresenter(view);
                break;
            case 6: //收货
                presenter = new StepOnePresenter(view);
                break;
            case 18://到货提交首页
                presenter = new ArrivedGoodsSubmitPresenter(view);
                break;
            case 10://其他入库
                presenter = new OtherStockinPresenter(view);
                break;
            case 11://其他出库
                presenter = new OtherStockoutPresenter(view);
                break;
            case 19: //到货选择商品信息
                presenter = new ArriveItemEditPresenter(view);
                break;
            case 20: //出库明细页面
                presenter = new OtherStockoutItemEditPresenter(view);
                break;
            case 29:
                presenter = new BigOrderPickingPresenter(view);
                break;
            case 28:
                presenter = new ShowFilterPresenter(view);
                break;
            case 31:
                presenter = new GoodsReturnListPresenter(view);
                break;
            case 32:
                presenter = new ReturnGoodsStockinPresenter(view);
                break;
            case 34:
                presenter = new SortCarSettingPresenter(view);
                break;
            case 37:
                presenter = new SortingGoodsReturnPresenter(view);
                break;
            case 35:
                presenter = new SortingSettingPresenter(view);
                break;
            case 99:
                presenter = new SNGoodsItemEditPresenter(view);
                break;
            case 98:
                presenter = new GoodCountItemPresenter(view);
                break;
            case 43: //采购退货
                presenter = new PurchaseStockoutPresenter2(view);
                break;
            case 74:
                presenter = new StockinGoodsShowPresenter(view);
                break;
            case 42:
                presenter = new ReturnGoodsStockoutPresenter(view);
                break;
            case 50: //拣货页面
                presenter = new PickingFromStockAreaPresenter(view);
                break;
            case 22:
                presenter = new OtherStockinItemEditPresenter(view);
                break;
            case 23://其他入库提交页面
                presenter = new OtherStockinSubmitPresenter(view);
                break;
            case 114:
                presenter = new UnBoxStepTwoPresenter(view);
                break;
            case 21: //出库提交页面
                presenter = new StockoutSubmitPresenter(view);
                break;
            case 56: //订单对拍界面
                presenter = new BatchExamPresenter2(view);
                break;
            // Id 51 has the same value as MVPView.PDA_PRINT_CODE; id 57 below carries the same
            // batch-printing label but builds the separate class OrderBatchPrintPresenter1, so the
            // two ids lead to different presenters.
            case 51: //批量打单
                presenter = new OrderBatchPrintPresenter(view);
                break;
            case 52: //补单打印打单
                presenter = new OrderPrintDetailPresent(view);
                break;
            case 116: //箱单输入箱号
                presenter = new BoxStepOnePresenter(view);
                break;
            case 115: //箱单输入商品编码
                presenter = new BoxStepTwoPresenter(view);
                break;
            case 112: //箱单提交页面
                presenter = new BoxGoodsSubmitPresenter(view);
                break;
            case 57: //批量打单
                presenter = new OrderBatchPrintPresenter1(view);
                break;
            case 101: //拣货
                presenter = new BackPickingPresenter(view);
                break;
            // Ids 104 to 106 are the box-code stock-in list, submit and edit pages and 107 to 109
            // the matching stock-out ones; 109 builds BoxCodeDetailPresenter from the stockin
            // package, while 107 and 108 use stockout-package classes.
            case 104://箱码入库
                presenter = new BoxCodeInPresenter(view);
                break;
            case 105://箱码入库提交
                presenter = new BoxCodeInSubmitPresenter(view);
                break;
            case 106://箱码入库提编辑
                presenter = new BoxGoodsDetailPresenter(view);
                break;
            case 107: //箱码出库
                presenter = new BoxCodeOutPresenter(view);
                break;
            case 108://箱码出库提交
                presenter = new BoxCodeOutSubmitPresenter(view);
                break;
            case 109://箱码出库提编辑
                presenter = new BoxCodeDetailPresenter(view);
                break;
            case 58:
                presenter = new BatchPurchaseStockinPresenter(view);
                break;
            case 59:
                presenter = new BatchPurchaseStockinSubmitPresenter(view);
                break;
            case 48:
                presenter = new HavenSubmitOtherStockinPresenter(view);
                break;
            case 47:
                presenter = new OtherStepOutSelectPresenter(view);
                break;
            case 46:
                presenter = new OtherStepOutAddPresenter(view);
                break;
            case 44:
                presenter = new OtherStockinPresenter2(view);
                break;
            case 63:
                presenter = new GoodsAllocatePresenter(view);
                break;
            case 71:
                presenter = new PositionExchangePresenter(view);
                break;
        }
        // Callers get whatever the matched case assigned; a caller that uses the result without a
        // null check throws NullPointerException for an unmapped id.
        return presenter;
    }
}
