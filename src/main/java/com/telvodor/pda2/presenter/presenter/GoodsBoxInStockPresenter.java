/*
 * Drives a scan-based boxing workflow that moves goods from one position into a box and then into
 * a target position. After initWithData, the first scan is looked up as a box code unless a new
 * box was chosen. The next scan is looked up as the source position. Later scans are searched as
 * goods at that position, each scan raising a row's check_num within the available stock. onSubmit
 * switches to a phase where the next scan is looked up as the target position; that position
 * triggers submit, whose result is handled by BoxingSubmitCallback.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IGoodsBoxInStockPresenter;
import com.telvodor.pda2.library.view.IGoodsBoxInStockView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class GoodsBoxInStockPresenter extends BasePresenter2<IGoodsBoxInStockView> implements IGoodsBoxInStockPresenter {

  private boolean mIsNewBoxCode;
  boolean mPrintBoxCode, mPrintStockBill;
  String mBoxNo = "", mStockOutId = "";

  private GoodsSearcher mGoodsSearchUtils; //商品搜索工具
  //出库仓位
  private Position mOutPosition;
  //入库仓位
  private Position mInPosition;
  //是否扫描入库库位中
  private boolean mScanInPosition = false;

  private ArrayList<Goods> mGoodsList = new ArrayList<>();

  public GoodsBoxInStockPresenter(IGoodsBoxInStockView baseView) {
    super(baseView);
    mGoodsSearchUtils = new StockSearcher(baseView, this);
    mGoodsSearchUtils.setCache(new MemoryGoodsCache());
  }

  @Override
  public Warehouse getCurrentWarehouse() {
    return mWarehouse;
  }

  @Override
  public void onScanBarcode(String barcode) {
    super.onScanBarcode(barcode);
    // 尚未确定箱号时先查询箱码
    if (StringUtils.isEmpty(mBoxNo) && !mIsNewBoxCode) {
      mView.showLoadingView(true);
      // GoodsBoxInStockBoxQueryCallback sets mBoxNo only on success, so after a failed query the next scan is
      // treated as a box code again.
      mRepository.queryBoxCodeDetail(barcode, 1, new GoodsBoxInStockBoxQueryCallback(this, barcode));
    } else {
      // Scans go to the goods search only while a source position is set and the target-position
      // phase has not started. Otherwise the barcode is looked up as a position, and
      // afterSearchedOneItem decides which role it fills.
      if (mOutPosition != null && !mScanInPosition) {
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, mOutPosition.position_no, barcode);
      } else {
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, barcode, new GoodsBoxInStockPositionQueryCallback(this));
      }
    }
  }

  private boolean matchesOutPosition(DetailStock detailStock) {
    return detailStock.position_id.equals(mOutPosition.position_id);
  }

  private boolean isSameGoodsInOutPosition(Goods goods, Goods i) {
    return i.spec_no.equals(goods.spec_no) && i.position_no.equals(mOutPosition.position_no);
  }

  @Override
  public void setGoodsNum(Goods goods, String numString) {
    // Quantities are frozen once the target-position phase starts, because submit sends whatever
    // check_num the rows hold at that moment.
    if (mScanInPosition) {
      mView.toast(getString(R.string.box_goods_code_f_scan_stock_in_position));
      return;
    }
    if (StringUtils.isEmpty(numString))
      return;

    // A typed amount larger than the stock is rejected, while an equal amount is allowed. For
    // example, "5" against stock "4" compares as 1 and fails, but "4" passes.
    if (DecimalMath.compare(numString, goods.stock_num) == 1) {
      showErrorMessage(getString(R.string.box_goods_code_f_packing_num_more_than_stock_available));
      return;
    }
    goods.check_num = numString;
    mView.refreshList(mGoodsList.indexOf(goods));
    refreshSummary();
  }

  @Override
  public void afterSearchedOneGoods(Goods goods) {
    super.afterSearchedOneGoods(goods);
    if (goods.position_stocks == null || goods.position_stocks.isEmpty()) {
      showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
      return;
    }

    boolean hasSpecifyPositionStock = StreamSupport.stream(goods.position_stocks)
        .anyMatch(this::matchesOutPosition);
    if (!hasSpecifyPositionStock) {
      showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
      return;
    }
    // 获取指定库位的库存
    for (DetailStock stock : goods.position_stocks) {
      // Takes the first stock entry whose position_no matches the source position and uses its
      // amount as the goods' available stock.
      if (stock.position_no.equals(mOutPosition.position_no)) {
        goods.stock_num = stock.stock_num;
        break;
      }
    }

    // Empty, zero and negative stock are rejected alike; the value is normalized before it is
    // compared with "0".
    if (StringUtils.isEmpty(goods.stock_num) || DecimalMath.compare(StringUtils.normalize(goods.stock_num), "0") <= 0) {
      showErrorMessage(getString(R.string.box_goods_code_f_no_stock_in_this_position));
      return;
    }
    // 被装商品是否已经扫描过
    Goods existGoods = StreamSupport.stream(mGoodsList)
        .filter(i -> isSameGoodsInOutPosition(goods, i))
        .findFirst()
        .orElse(null);

    // Tests the existing row if this spec was already scanned at the source position, else the
    // fresh goods. For example, with check_num "2" and stock "3", 2+1=3 is not greater and passes,
    // but with check_num "3", 4 exceeds 3 and the scan is refused.
    if (DecimalMath.compare(DecimalMath.add((existGoods != null ? existGoods : goods).check_num, "1"), goods.stock_num) == 1) {
      // 被装数+1>库存数
      showErrorMessage(getString(R.string.box_goods_code_f_packing_num_more_than_stock_available));
      return;
    }

    // A new row is stamped with the source position's number and id. isSameGoodsInOutPosition
    // matches later scans against this number, and submit sends the id as from_position_id.
    if (existGoods == null) {
      mGoodsList.add(goods);
      goods.position_no = mOutPosition.position_no;
      goods.position_id = mOutPosition.position_id;
      existGoods = goods;
    }
    existGoods.addCheckNum(goods.target_num);
    mView.refreshList(mGoodsList.indexOf(existGoods));
    refreshSummary();
  }

  @Override
  public void afterSearchedOneItem(Object item) {
    super.afterSearchedOneItem(item);
    // The same position lookup serves both roles: during the target phase it fills the target
    // position and submits straight away; otherwise it sets the source position and shows it.
    if (mScanInPosition) {
      mInPosition = (Position) item;
      submit();
    } else {
      mOutPosition = (Position) item;
      mView.setText(0, item.toString());
      mView.showView(4, true);
    }
  }

  // 刷新统计数据
  private void refreshSummary() {
    // Recomputed from every row on each change. View slot 5 receives the number of rows and slot 6
    // the decimal total of check_num.
    String sumCheckNum = "0";
    for (Goods goods : mGoodsList) {
      sumCheckNum = DecimalMath.add(sumCheckNum, goods.check_num);
    }
    mView.setText(5, String.valueOf(mGoodsList.size()));
    mView.setText(6, sumCheckNum);
  }

  private void showErrorMessage(String message) {
    mView.toast(message);
    mView.playSound(Constants.SOUND_ERROR);
  }

  @Override
  public void initWithData(Bundle value) {
    super.initWithData(value);
    // Type 1 marks a new box code, which skips the box-code query on the first scan.
    mIsNewBoxCode = value.getInt("type") == 1;
    mPrintBoxCode = value.getBoolean("isChecked");
    mPrintStockBill = value.getBoolean("printStockBill");
    mWarehouse = value.getParcelable("warehouse");

    mView.showView(mIsNewBoxCode ? 2 : 1, false);
    mView.initListView(mGoodsList);
    refreshSummary();
  }

  @Override
  public void changePosition() {
    // Clearing the source position makes the next scan a position lookup again. Rows already
    // scanned keep the position they were stamped with.
    mOutPosition = null;
    mView.showView(2, false);
  }

  @Override
  public List<LogisticsInfo> getBatchPrintMessage() {
    // Builds one LogisticsInfo holding only the stock-out id that BoxingSubmitCallback stored from
    // the boxing response.
    ArrayList<LogisticsInfo> list = new ArrayList<>();
    ArrayList<String> stockOutIds = new ArrayList<>();
    stockOutIds.add(mStockOutId);
    list.add(new LogisticsInfo(0, stockOutIds));
    return list;
  }

  private void submit() {
    ArrayList<Map<String, Object>> goodsInfoList = new ArrayList<>();

    // Each row becomes one entry with the spec id, the counted quantity and the source position
    // id.
    for (Goods goods : mGoodsList) {
      Map<String, Object> map = new HashMap<>();
      map.put("spec_id", goods.spec_id);
      map.put("num", goods.check_num);
      map.put("from_position_id", goods.position_id);
      goodsInfoList.add(map);
    }

    mView.showLoadingView(true);
    mRepository.createTransferBoxingOrder(mWarehouse.warehouse_id, mInPosition.position_id, mBoxNo, getOuterNO(),
        goodsInfoList, new BoxingSubmitCallback(this));
  }

  @Override
  public void onSubmit() {
    // With no scanned rows, submitting does nothing and the workflow stays in the goods-scanning
    // phase.
    if (mGoodsList.size() == 0)
      return;

    // 进入扫描入库库位阶段
    mScanInPosition = true;
    mView.showView(7, false);
  }

  @Override
  public boolean needPrintStockBill() {
    return mPrintStockBill;
  }

  /**
   * Performs goods lookups for the source position by querying stock details for the warehouse,
   * position and barcode. The returned stocks are handed to handleResult together with the barcode
   * and position.
   */
  private class StockSearcher extends GoodsSearcher {

    StockSearcher(IView view, IPresenter presenter) {
      super(view, presenter);
    }

    @Override
    protected void searchGoods(String whNo, String positionNo, String barcode, String skuId) {
      mView.showLoadingView(true);
      mRepository.queryStockDetailWithoutCostPrice(whNo, positionNo, barcode, "", 0, "0", "",
          new PresenterCallback<StockDetailResponse>() {
            @Override
            public void handleSuccess(StockDetailResponse stockDetailResponse) {
              mView.showLoadingView(false);
              StockSearcher.this.handleResult(stockDetailResponse.data.stocks, barcode, positionNo);
            }

            @Override
            public void onError(int errorCode, String msg) {
              // Beyond the inherited error handling, an error sound is played through the
              // searcher's view.
              super.onError(errorCode, msg);
              StockSearcher.this.view.playSound(Constants.SOUND_ERROR);
            }
          });
    }
  }
}
