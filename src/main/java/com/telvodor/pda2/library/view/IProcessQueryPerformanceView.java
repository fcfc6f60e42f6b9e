/*
 * Declares a performance query screen that receives a PerformanceInfo, a PersonSumPerformance and
 * a station list, and exposes one string key.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PerformanceInfo;
import com.telvodor.pda2.library.bean.PersonSumPerformance;
import com.telvodor.pda2.library.bean.StationInfo;

import java.util.ArrayList;

public interface IProcessQueryPerformanceView extends IView {

    public static final String CURRENT_STATION_ID = "current_station_id";

    /**
     * 查询的个人信息
     */
    void setPerformanceInfo(PerformanceInfo info);
    void setPersonSumPerformance(PersonSumPerformance info);

    /**
     * 工位更新
     */
    void refreshStation(ArrayList<StationInfo> list);

    //单例的伴生对象
    static final Companion Companion = new Companion();
    /**
     * Copies CURRENT_STATION_ID so callers can read it through the Companion instance as well as
     * directly; both names give the same string.
     */
    final class Companion {
        public static final String CURRENT_STATION_ID = IProcessQueryPerformanceView.CURRENT_STATION_ID;

        private  Companion() {
        }
    }

}
