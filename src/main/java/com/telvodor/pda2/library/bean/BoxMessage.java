/*
 * Groups the stock-out orders of one sorting box and keeps a merged goods list for checking.
 * addOrder skips an order whose stockout_no is already present, then merges each of its lines into
 * goodsList. The merge key is spec_no, position_no, batch_id and expire_date, with a null batch or
 * expiry counted as empty. addCheckNum raises the checked quantity on a merged line and spreads
 * the same amount over matching unfinished order lines. createListByPickOrder builds one box per
 * picklist_seq. Quantities are decimal strings handled with DecimalMath, and the Parcel form
 * carries both lists.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

public class BoxMessage implements Parcelable{




    /**
     * Holds one merged line per key; its num and check_num are sums over the orders' matching
     * lines.
     */
    public List<Goods> goodsList = new ArrayList<>();

    /**
     * Keeps orders in the order they were added; the first one's picklist_seq serves as the box
     * number.
     */
    public List<SortingOrder> orderList = new ArrayList<>();

    /**
     * The duplicate check ignores case on stockout_no, and a repeated order adds nothing. Example:
     * two orders, each with 2 of spec A at position P and no batch, give one goodsList line with
     * num 4.
     */
    public void addOrder(SortingOrder order) {
        for (SortingOrder sortingOrder : orderList) {
            if (sortingOrder.stockout_no.equalsIgnoreCase(order.stockout_no)) {
                return;
            }
        }
        orderList.add(order);
        for (Goods goods : order.goods_list) {
            Goods currentGoods = findGoods(goods);
            if (currentGoods == null) {
                Goods newGoods = new Goods(goods);
                // the copy takes only the goods' own fields: the line's position, batch and expire date are what findGoods matches on
                newGoods.position_no = goods.position_no;
                newGoods.batch_id = goods.batch_id;
                newGoods.expire_date = goods.expire_date;
                newGoods.num = goods.num;
                newGoods.check_num = goods.check_num;
                goodsList.add(newGoods);
            } else {
                // For an existing key both num and check_num accumulate, so a partly checked order
                // keeps its progress in the merged line.
                currentGoods.check_num = DecimalMath.add(currentGoods.check_num, goods.check_num);
                currentGoods.num = DecimalMath.add(currentGoods.num, goods.num);
            }
        }
    }

    /**
     * Compares spec_no and position_no ignoring case, and batch_id and expire_date exactly with
     * null treated as empty. Returns the first match or null. Stored lines must have non-null
     * spec_no and position_no.
     */
    public Goods findGoods(Goods goods) {
        for (Goods finishGoods : goodsList) {
            if (finishGoods.spec_no.equalsIgnoreCase(goods.spec_no)
                    && finishGoods.position_no.equalsIgnoreCase(goods.position_no)
                    && (finishGoods.batch_id == null ? "" : finishGoods.batch_id).equals(goods.batch_id == null ? "" : goods.batch_id)
                    && (finishGoods.expire_date == null ? "" : finishGoods.expire_date).equals(goods.expire_date == null ? "" : goods.expire_date)) {
                return finishGoods;
            }
        }
        return null;
    }

    /**
     * Uses the same key as findGoods but only counts order lines for which checkFinished is false.
     * Each order is listed at most once because the inner loop breaks on the first hit.
     */
    public List<SortingOrder> findUnfinishedOrder(Goods goods) {
        List<SortingOrder> list = new ArrayList<>();
        for (SortingOrder order : orderList) {
            for (Goods orderGoods : order.goods_list) {
                if (orderGoods.position_no.equalsIgnoreCase(goods.position_no) && orderGoods.spec_no.equalsIgnoreCase(goods.spec_no)
                        && (orderGoods.batch_id == null ? "" : orderGoods.batch_id).equals(goods.batch_id == null ? "" : goods.batch_id)
                        && (orderGoods.expire_date == null ? "" : orderGoods.expire_date).equals(goods.expire_date == null ? "" : goods.expire_date)
                        && !orderGoods.checkFinished()) {
                    list.add(order);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * goods must match an existing merged line, since the result of findGoods is used without a
     * null check. The merged line receives the whole checkNum, and the same amount is then handed
     * out over matching unfinished order lines, in order.
     */
    public void addCheckNum(Goods goods, String checkNum) {
        Goods fGoods = findGoods(goods);
        fGoods.check_num = DecimalMath.add(fGoods.check_num, checkNum);
        for (SortingOrder order : orderList) {
            for (Goods orderGoods : order.goods_list) {
                if (orderGoods.spec_no.equalsIgnoreCase(goods.spec_no)) {
                    if (orderGoods.position_no.equalsIgnoreCase(goods.position_no)) {
                        if ((orderGoods.batch_id == null ? "" : orderGoods.batch_id).equals(goods.batch_id == null ? "" : goods.batch_id)) {
                            if ((orderGoods.expire_date == null ? "" : orderGoods.expire_date).equals(goods.expire_date == null ? "" : goods.expire_date)) {
                                if (!orderGoods.checkFinished()) {
                                    // When checkNum exceeds the line's remaining num minus
                                    // check_num, the line is filled and the excess carries on;
                                    // otherwise the line absorbs it all and checkNum becomes 0.
                                    // Example: checkNum 5 over lines with 3 and then 4 remaining
                                    // fills the first and adds 2 to the second.
                                    if (DecimalMath.compare(checkNum, DecimalMath.subtract(orderGoods.num, orderGoods.check_num)) == 1) {
                                        checkNum = DecimalMath.subtract(checkNum, DecimalMath.subtract(orderGoods.num, orderGoods.check_num));
                                        orderGoods.check_num = orderGoods.num;
                                    } else {
                                        orderGoods.check_num = DecimalMath.add(orderGoods.check_num, checkNum);
                                        checkNum = "0";
                                    }
                                }
                            }
                        }

                    }
                }
                // Runs after every order line, matching or not, so the loops stop as soon as the
                // amount is used up. Any amount beyond all remaining quantity stays only in the
                // merged line's check_num.
                if(DecimalMath.compare(checkNum, "0")==0){
                    return;
                }
            }
        }
    }

    /**
     * Sets check_num to num on every merged line and on each line of every unfinished order.
     * Returns those orders, which were unfinished before this call, in list order.
     */
    public List<SortingOrder> finishAllBox() {
        List<SortingOrder> list = new ArrayList<>();
        for (Goods goods : goodsList) {
            goods.check_num = goods.num;
        }
        for (SortingOrder sortingOrder : orderList) {
            if (!sortingOrder.isFinished()) {
                for (Goods g : sortingOrder.goods_list) {
                    g.check_num = g.num;
                }
                list.add(sortingOrder);
            }
        }
        return list;
    }

    /**
     * Returns -1 for a box with no orders, otherwise the first order's picklist_seq.
     */
    public int getBoxNo(){
        return orderList.size()==0 ? -1 : orderList.get(0).picklist_seq;
    }

    /**
     * Scans the boxes built so far for one with the same picklist_seq and creates a box the first
     * time a seq is seen. Example: orders with seq 1, 2, 1 give two boxes, the first holding both
     * seq-1 orders.
     */
    public static List<BoxMessage> createListByPickOrder(SortingOrderDetail pickOrder) {
        List<BoxMessage> boxMessages = new ArrayList<>();
        for (SortingOrder sortingOrder : pickOrder.stockout_order_list) {
            BoxMessage boxMessage = null;
            for (BoxMessage message : boxMessages) {
                if (message.getBoxNo() == sortingOrder.picklist_seq) {
                    boxMessage = message;
                    break;
                }
            }
            if (boxMessage == null) {
                boxMessage = new BoxMessage();
                boxMessages.add(boxMessage);
            }
            boxMessage.addOrder(sortingOrder);
        }
        return boxMessages;
    }



    public BoxMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes goodsList and then orderList; the Parcel constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.goodsList);
        dest.writeTypedList(this.orderList);
    }

    /**
     * Rebuilds both lists as new lists through the Goods and SortingOrder creators.
     */
    protected BoxMessage(Parcel in) {
        this.goodsList = in.createTypedArrayList(Goods.CREATOR);
        this.orderList = in.createTypedArrayList(SortingOrder.CREATOR);
    }

    public static final Creator<BoxMessage> CREATOR = new Creator<BoxMessage>() {
        @Override
        public BoxMessage createFromParcel(Parcel source) {
            return new BoxMessage(source);
        }

        @Override
        public BoxMessage[] newArray(int size) {
            return new BoxMessage[size];
        }
    };
}
