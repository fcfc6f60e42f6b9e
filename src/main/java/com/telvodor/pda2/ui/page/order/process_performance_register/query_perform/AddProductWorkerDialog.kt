/*
 * Shows a full-screen dialog whose bottom panel slides up and lets the user build a list of worker
 * numbers by typing or scanning, then returns that list through confirmCallback. initView seeds
 * the list from the "productWorkerList" argument and wires the input field, list and buttons.
 * After every change, workers is pushed to the adapter with setProducerNos. Barcode events are
 * received over EventBus only between onResume and onPause. Cancel and confirm both slide the
 * panel down and dismiss the dialog when that animation ends.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment
import com.telvodor.pda2.APP
import com.telvodor.pda2.R
import com.telvodor.pda2.library.bean.BarcodeEvent
import com.telvodor.pda2.ui.widget.ClearEditView
import app.util.ScreenSize
import app.ui.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 *  添加生产员对话框
 */
class AddProductWorkerDialog : LossStateDialogFragment() {

    /**
     * Used as the off-screen offset: the panel starts this far below its resting place and ends
     * there when sliding out.
     */
    private val screenHeight by lazy {
        ScreenSize.getInstance().getScreenHeight(APP.getAppContext()).toFloat()
    }

    private val workerAdapter by lazy { ProducerNoAdapter() }

    // RecyclerView的分割线
    private val itemDecoration by lazy {
        DividerItemDecoration(
            context,
            LinearLayoutManager.VERTICAL
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_product_worker
    }

    /**
     * Receives the live workers list on confirm, not a copy.
     */
    var confirmCallback: ((ArrayList<String>) -> Unit)? = null
    private val animDuration = 300L

    // 当前已添加的生产员
    private val workers = arrayListOf<String>()

    /*
     * 底部滑入动画
     */
    private fun slideIn() {
        val rootView = requireView().findViewById<ConstraintLayout>(R.id.rootView)
        // Animates the parent of rootView rather than rootView itself, from screenHeight down to 0
        // so it rises into view.
        val move = ObjectAnimator.ofFloat(rootView.parent, "translationY", screenHeight, 0F)
        move.duration = animDuration
        move.interpolator = DecelerateInterpolator()
        move.start()
    }

    /*
     * 添加生产员
     */
    private fun addWorker(workerNo: String) {
        // Duplicates are rejected with a toast, so entering "A" twice leaves a single "A".
        if (workers.contains(workerNo)) {
            ToastUtils.getInstance().showAndLog("已添加生产员 $workerNo")
            return
        }
        // New entries go to index 0, so the latest added number shows first.
        workers.add(0, workerNo)

        workerAdapter.setProducerNos(workers)
    }

    /*
     * 向下滑出，结束后关闭弹框
     */
    private fun slideOut() {
        val rootView = requireView().findViewById<ConstraintLayout>(R.id.rootView)
        val move = ObjectAnimator.ofFloat(rootView.parent, "translationY", 0F, screenHeight)
        move.duration = animDuration
        move.interpolator = AccelerateInterpolator()
        move.start()
        // Dismissal waits until the slide-out finishes, so the panel is seen leaving.
        move.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // 设置Dialog全屏
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registering here and unregistering in onPause limits scan handling to while the dialog
        // is in the foreground.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val workerList = arguments?.getStringArrayList("productWorkerList")
        // Clearing first keeps a repeated initView from appending the arguments a second time.
        workers.clear()
        workerList?.let { workers.addAll(it) }

        // Bottom gravity with wrap height pins the panel to the bottom of the full-screen window.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        val rootView = requireView().findViewById<ConstraintLayout>(R.id.rootView)
        rootView.layoutParams = params
        slideIn()

        // 初始化RecyclerView
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvList)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = workerAdapter
            addItemDecoration(itemDecoration)
        }
        workerAdapter.setProducerNos(workers)
        // The index comes from the adapter, which shows workers in the same order, so index 0
        // removes the most recently added number.
        workerAdapter.setDeleteListener { index ->
            workers.removeAt(index)
            workerAdapter.setProducerNos(workers)
        }

        // 初始化键盘事件
        val editText = requireView().findViewById<ClearEditView>(R.id.etProductWorker)
        editText.setOnEditorActionListener { _, actionId, event ->
            return@setOnEditorActionListener if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER)) {
                false
            } else {
                // Blank or whitespace-only input adds nothing, but the field is cleared in either
                // case.
                editText.text.toString().trim().takeIf { it.isNotEmpty() }?.let { addWorker(it) }
                val editText = requireView().findViewById<ClearEditView>(R.id.etProductWorker)
                editText.setText("")
                true
            }
        }

        // 关闭
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            slideOut()
        }

        // 确认并回传生产员列表
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            slideOut()
            // The callback runs right after the slide-out starts, before the dialog is dismissed.
            confirmCallback?.invoke(workers)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /*
     *  监听EventBus事件BarcodeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanBarcode(barcodeEvent: BarcodeEvent) {
        // The scanned code is shown in the field and added straight away. Unlike the Enter path,
        // the field is not cleared afterwards.
        val editText = requireView().findViewById<ClearEditView>(R.id.etProductWorker)
        editText.setText(barcodeEvent.barcode)

        addWorker(barcodeEvent.barcode)
    }

}
