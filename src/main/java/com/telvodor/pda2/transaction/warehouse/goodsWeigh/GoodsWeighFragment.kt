/*
 * Weighs goods from a Bluetooth scale: the connector delivers readings to onCallback, which copies
 * them into the weight field while auto-read is checked. Every non-null reading and every
 * auto-read commit passes through isStable, which counts identical consecutive values in
 * lastWeight and repeatCount. A commit sends the trimmed text to the presenter, but with auto-read
 * on only after that count reaches stableThreshold. The checkbox state is saved to settings on
 * each change. The options menu opens either the connector's device dialog or a scale-type list
 * whose chosen index goes to the presenter.
 */
package com.telvodor.pda2.transaction.warehouse.goodsWeigh

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.bluetooth.BluetoothConnector
import app.bluetooth.MessageReader
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.view.GoodsWeighView
import app.prefs.SettingsManager
import kotlinx.android.synthetic.main.fragment_weigh_goods.*

class GoodsWeighFragment : BaseFragment2<GoodsWeighPresenter>(), GoodsWeighView,
        BluetoothConnector.Callback {
    override fun getPresenterKey() = GoodsWeighPresenter::class.java.name
    override fun getIdentity() = 208
    override fun getLayoutId() = R.layout.fragment_weigh_goods

    private var repeatCount = 0
    private val stableThreshold = 20
    // Starts at "-1" so the first real reading differs from it, which resets the count and makes
    // that reading the compared value.
    private var lastWeight = "-1"
    private val deviceHelperLazy = lazy { BluetoothConnector(this) }
    // Each setting is read once, on first access, with 2 and true as defaults when the keys are
    // absent.
    private val infoKeyLazy = lazy { SettingsManager.getInstance().getInt("goods_info_key", 2) }
    private val autoReadLazy = lazy { SettingsManager.getInstance().getBoolean("goodsWeigh", true) }
    private val deviceTypesLazy = lazy {
        listOf(
                getString(R.string.goods_weighing_f_type_khw),
                getString(R.string.goods_weighing_f_type_htw),
                getString(R.string.goods_weighing_f_type_hhw),
                getString(R.string.goods_weighing_f_type_default)
        )
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.goods_weigh_name))
        initView()
        presenter.initWithData(pendingArguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceHelper.disconnect()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_weigh_goods, menu)
        // Item id 1 is the scale-type entry matched in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(
                R.string.goods_weighing_f_scale_selection))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the first chance to handle the item.
        return if (super.onOptionsItemSelected(item)) {
            true
        } else when (item.itemId) {
            R.id.menu_weigh_bluetooth -> {
                deviceHelper.showDeviceDialog(activity)
                true
            }
            1 -> {
                showDeviceSelectDialog(deviceTypes)
                true
            }
            else -> false
        }
    }

    override fun restoreBluetoothDevice(reader: MessageReader?, address: String?) {
        deviceHelper.setReader(reader)
        // The reader is set regardless, but automatic reconnection happens only for a non-null,
        // non-empty stored address.
        if (address != null && address.isNotEmpty()) {
            deviceHelper.autoConnect(address)
        }
    }

    override fun setGoodsInfo(goods: Goods) {
        goodsInfoView.bindGoods(goods, infoKey, false, true)
    }

    override fun onCallback(whatData: Int, data: String?) {
        // Code 10 carries a weight reading, code 11 a value stored under "c3", and any other code
        // is shown as text.
        if (whatData == 10) {
            // Only a reading that has not yet settled is copied into the input
            if (data != null && !isStable(data)) {
                // Example with a threshold of 20: after a new value arrives, 20 more identical
                // readings raise repeatCount to 20, and copying stops from then on, leaving the
                // field holding that same value.
                cbAutoRead?.apply {
                    if (isChecked) {
                        tvGoodsWeigh?.apply {
                            setText(data)
                        }
                    }
                }
            }
            if (loadingDialog.isShowing) {
            }
        } else if (whatData == 11) {
            prefStore.putString("c3", data)
        } else {
            tv_discount_rate?.apply { text = data }
        }
    }

    private fun initView() {
        cbAutoRead.setOnCheckedChangeListener { checkBox, checked ->

            SettingsManager.getInstance().putBoolean("goodsWeigh", checked)
            // With auto-read on, the field cannot take focus, so only scale readings fill it.
            setInputEnabled(checked)
        }
        cbAutoRead.isChecked = isAutoRead
        setInputEnabled(isAutoRead)
        run {
            RepeatClickUtils.setOnRepeatClickAction(tvCommit) {
                commitGoodsWeigh()
            }
        }
    }


    private fun setInputEnabled(autoRead: Boolean) {
        tvGoodsWeigh.isFocusable = !autoRead
        tvGoodsWeigh.isFocusableInTouchMode = !autoRead
    }

    override fun commitGoodsWeigh() {
        val weigh = tvGoodsWeigh.text.toString().trim()
        if (weigh.isEmpty()) {
            toast(getString(R.string.goods_weigh_error_weigh_notice))
            return
        }
        if (cbAutoRead.isChecked) {
            // This call also advances the shared counter, so committing the current value counts
            // as one more repeat.
            if (isStable(weigh))
                presenter.commitWeigh(weigh)
            else
                toast(getString(R.string.goods_weigh_no_stabilize_notice))
        } else {
            presenter.commitWeigh(weigh)
        }
    }

    // device must be non-null; the tapped row index goes to the presenter, and dismissing the
    // dialog clears alertDialog.
    override fun showDeviceSelectDialog(device: List<String>?) {
        alertDialog = AlertDialog.Builder(self)
                .setTitle(getString(R.string.p_please_select))
                .setAdapter(ArrayAdapter<String>(self, android.R.layout.simple_expandable_list_item_1, device!!),
                        DialogInterface.OnClickListener { dialog, which -> presenter.storageTheDeviceInfo(which) })
                .setOnDismissListener { alertDialog = null }
                .show()
    }

    // Counts identical consecutive readings; stable once the threshold is reached
    private fun isStable(s: String): Boolean {
        if (s == lastWeight) repeatCount += 1
        else {
            repeatCount = 0
            lastWeight = s
        }
        return repeatCount >= stableThreshold
    }

    private val deviceTypes: List<String>
        get() = deviceTypesLazy.value

    private val isAutoRead: Boolean
        get() = autoReadLazy.value

    // First access creates the connector with this fragment as its callback, even when that first
    // access is the disconnect in onDestroy.
    private val deviceHelper: BluetoothConnector
        get() = deviceHelperLazy.value

    private val infoKey: Int
        get() = infoKeyLazy.value
}
