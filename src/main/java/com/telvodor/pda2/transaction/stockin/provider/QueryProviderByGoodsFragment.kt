/*
 * Looks up providers by a goods barcode and returns the one the user picks. The query button sends
 * the trimmed barcode to the presenter's onScanBarcode, or shows a notice when the field is empty.
 * The presenter pushes matches back through refreshList. A tapped provider is accepted only if it
 * matches a provider read from prefStore; the match is then stored as a result with code 200 and
 * the screen closes, and otherwise a "no permission for this provider" notice is shown.
 */
package com.telvodor.pda2.transaction.stockin.provider

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.library.bean.Provider
import com.telvodor.pda2.library.view.QueryProviderByGoodsView
import kotlinx.android.synthetic.main.fragment_query_provider_by_goods.*

/**
 * 通过条码查询供应商
 */
class QueryProviderByGoodsFragment : BaseFragment2<QueryProviderByGoodsPresenter>(), QueryProviderByGoodsView {

    override fun getPresenterKey(): String = QueryProviderByGoodsPresenter::class.java.name

    override fun getIdentity(): Int = 215

    override fun getLayoutId(): Int = R.layout.fragment_query_provider_by_goods

    private val adapterLazy by lazy {
        ProviderListAdapter()
    }

    // Read from prefStore once, on the first tap, and not reloaded while this fragment lives.
    private val providersLazy: List<Provider> by lazy {
        prefStore.getProviders()
    }

    override fun initViews(view: View?, bundle: Bundle?) {
        setTitle(getString(R.string.provider_f_select_provider))
        initView()
    }

    private fun initView() {
        rlProviders.layoutManager = LinearLayoutManager(activity)
        rlProviders.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        rlProviders.adapter = adapterLazy

        adapterLazy.setItemClickListener {
            // Matching is by string: the tapped value must equal some stored provider's
            // toString(). For example, a tap on "A1" is accepted only if a stored provider renders
            // as exactly "A1".
            if (providersLazy.any { provider -> provider.toString() == it }) {
                // The result carries the tapped string under the key "provider", not a Provider
                // object.
                storeResult(200, bundleOf("provider" to it))
                endSelf()
            } else {
                toast("没有此供应商权限")
            }
        }

        RepeatClickUtils.setOnRepeatClickAction(tv_query_provider) {
            val barcode = etInput.text.toString().trim()
            if (barcode.isNotEmpty()) {
                presenter.onScanBarcode(barcode)
            } else {
                toast(getString(R.string.transfer_billing_f_scan_goods_barcode_please))
            }
        }
    }

    override fun refreshList(list: List<Provider>) {
        // Replaces the adapter's contents with the presenter's latest result.
        adapterLazy.setProviders(list)
    }
}
