/*
 * Shows the unpicked tasks as a list that can be searched, and puts its search box in the host
 * activity's toolbar. The presenter holds the data. initViews sends item clicks and search-button
 * presses to the presenter, and the presenter returns each filtered list through refreshList. The
 * search view is added to the toolbar in onStart and removed in onStop. getPage turns page 1,
 * which the presenter opens after a task is chosen, into the scan-goods fragment.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.selectTask

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.initRecyclerView
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse
import com.telvodor.pda2.library.view.FindOrderByGoodsTaskView
import com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods.FindOrderByScanGoodsFragment
import com.telvodor.pda2.ui.widget.ClearEditView

class FindOrderByGoodsTaskFragment : BaseFragment2<FindOrderByGoodsTaskPresenter>(),
    FindOrderByGoodsTaskView {

    override fun getIdentity(): Int {
        return 225
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_order_by_goods_task
    }

    override fun getPresenterKey(): String {
        return FindOrderByGoodsTaskPresenter::class.java.name
    }

    /**
     * Built lazily, so one adapter instance backs the RecyclerView and receives every later
     * refreshList call.
     */
    private val taskAdapter: TaskListAdapter by lazy {
        TaskListAdapter()
    }

    override fun initViews(view: View, bundle: Bundle?) {
        setTitle("")
        requireView().findViewById<RecyclerView>(R.id.rvTaskList).initRecyclerView(
            requireContext(), taskAdapter
        ) {
            // Only the position is passed on. The presenter looks it up in its filtered list, so
            // the adapter must be showing that same list.
            setItemClickListener { pos ->
                presenter.selectUnFinishTask(pos)
            }
        }
        // The search button belongs to the toolbar view inflated below, not to this fragment's
        // layout, so it is looked up there.
        RepeatClickUtils.setOnRepeatClickAction(titleInputView.findViewById<TextView>(R.id.tvSearch)) {
            presenter.searchOrder()
        }
        presenter.initWithData(pendingArguments)
    }

    override fun refreshList(mTaskList: MutableList<UnSortedTaskListResponse.PickListBean>) {
        // Called by the presenter after each load and after each search.
        taskAdapter.items = mTaskList
    }

    /**
     * Inflated with no parent. It is attached to the toolbar only between onStart and onStop, but
     * the search getters and setters read it at any time.
     */
    private val titleInputView: View by lazy {
        View.inflate(requireContext(), R.layout.layout_title_intput_search, null)
    }

    override fun getSearchContent(): String {
        // Trimmed, so text made only of spaces counts as an empty key, and the presenter's filter
        // then keeps every task.
        return titleInputView.findViewById<ClearEditView>(R.id.etInput).text.toString().trim()
    }

    override fun setSearchContent(searchContent: String) {
        return titleInputView.findViewById<ClearEditView>(R.id.etInput).setText(searchContent)
    }

    override fun hintKeyboard() {
        this.hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // Only a FragmentContainerActivity2 host gets the search view. Pairing addView here with
        // removeView in onStop matters because a View can have only one parent, and adding it
        // again while it is attached would throw.
        if (activity is FragmentContainerActivity2) {
            (activity as? FragmentContainerActivity2)?.toolbar?.addView(
                titleInputView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity is FragmentContainerActivity2) {
            titleInputView?.let {
                (activity as? FragmentContainerActivity2)?.toolbar?.removeView(it)
            }
        }
    }

    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            // Page 1 is the number SelectTaskCallback passes to goFragmentSafe. Any other number
            // goes to the base class.
            1 -> FindOrderByScanGoodsFragment()
            else -> super.getPage(which)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
