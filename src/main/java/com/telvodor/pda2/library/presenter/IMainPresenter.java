package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IMainPresenter extends IPresenter {

    /**
     * 接受值
     */
    void initWithArgs(int initDefaultIndex, String userName, String titleValue);

    /**
     * 主菜单点击的事件方法
     *
     * @param index 选中的菜单
     */
    void onMainMenuItemClick(int index);

    /**
     * 在导航页面点击的第二个 RecyclerView Item的点击事件
     * @param position 索引index
     */
    void onSecondMenuItemClick(int position);

    /**
     * 设置常用菜单
     * @param drawerMenuPosition 抽屉式
     */
    void setCommonMenu(int drawerMenuPosition);
}
