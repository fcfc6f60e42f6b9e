/*
 * Runs a screen with two modes chosen by a radio group: one takes a scanned goods barcode, a pick
 * wall and a box number and commits them, and the other picks a wall and queries its goods. Input
 * comes from text fields, spinners, the scanner activity and scans pushed in through
 * setScanBarcode. Each input is passed to the presenter, and the presenter answers through the
 * view-interface overrides. currentStallGoods holds the goods record loaded for the current
 * barcode, and editing the barcode away from it clears it. The spec3 and spec4 spinners show
 * defaults from setCustomizedProp, plus any value a loaded record brings.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.CustomizedStallGoods
import com.telvodor.pda2.library.bean.CustomizedStallGoodsProp
import com.telvodor.pda2.library.bean.PickWallResponse.PickWallListBean
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView
import com.telvodor.pda2.transaction.order.customProcessReturn.dwonShelveList.DownShelveGoodsListFragment
import com.telvodor.pda2.ui.widget.AutoLogText
import com.telvodor.pda2.ui.widget.ClearEditView
import com.telvodor.zxing.ScanActivity

import app.util.ContextHolder
import app.util.RepeatClickUtils

import app.prefs.SettingsManager

/**
 * Listens for clicks on four views itself, with onClick telling them apart by view id.
 */
class CustomProcessReturnHomeFragment : BaseFragment2<CustomProcessReturnHomePresenter>(),
    CustomProcessReturnHomeView, View.OnClickListener {

    /**
     * Backs spPickWall, the wall used for lookup and commit.
     */
    private var pickWallAdapter: ArrayAdapter<PickWallListBean>? = null
    /**
     * Backs spDownPickWall, the wall used by the goods query in onClick.
     */
    private var downPickWallAdapter: ArrayAdapter<PickWallListBean>? = null
    private var spec3Adapter: ArrayAdapter<String?>? = null
    private var spec4Adapter: ArrayAdapter<String?>? = null
    /**
     * Both pick-wall adapters are built on this same list object, so setPickWallList fills it in
     * place and notifies both adapters.
     */
    private var pickWallList: MutableList<PickWallListBean> = mutableListOf()

    private var currentStallGoods: CustomizedStallGoods? = null
    /**
     * Default spec3 options, rebuilt by setCustomizedProp with a blank entry always at index 0.
     */
    private val spec3Defaults: MutableList<String?> = mutableListOf()
    private val spec4Defaults: MutableList<String?> = mutableListOf()
    /**
     * The list object spec3Adapter was built on; it is only changed in place, so the spinner sees
     * every change after notifyDataSetChanged.
     */
    private var spec3Items: MutableList<String?> = mutableListOf()
    private var spec4Items: MutableList<String?> = mutableListOf()
    /**
     * Read once from settings on first use, with 2 when the key is absent, and passed to
     * getGoodsInfo to build the goods text.
     */
    private val goodsInfoKey: Int by lazy { SettingsManager.getInstance().getInt("goods_info_key", 2) }



    override fun getIdentity(): Int = 216

    override fun getLayoutId(): Int = R.layout.fragment_custom_process_return_home

    override fun getPresenterKey(): String = CustomProcessReturnHomePresenter::class.java.name

    /**
     * Returns a new DownShelveGoodsListFragment whatever the position.
     */
    override fun getPage(position: Int): MVPFragmentView = DownShelveGoodsListFragment()

    /**
     * initView runs before presenter.init(), so adapters and listeners already exist when the
     * presenter starts delivering data.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.custom_process_return_title))

        initView()
        presenter.init()
    }

    private fun initView() {
        // Focusing the barcode field first means a scan pushed through setScanBarcode takes the
        // barcode path by default.
        requireView().findViewById<ClearEditView>(R.id.etBarcode).requestFocus()

        // Adapters are only created when a context exists; every later adapter call uses ?. so a
        // missing adapter is skipped rather than crashing.
        context?.let { ctx ->
            pickWallAdapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_spinner_dropdown_item,
                pickWallList
            )
            requireView().findViewById<Spinner>(R.id.spPickWall).adapter = pickWallAdapter

            downPickWallAdapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_spinner_dropdown_item,
                pickWallList
            )
            requireView().findViewById<Spinner>(R.id.spDownPickWall).adapter = downPickWallAdapter

            spec3Adapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_spinner_dropdown_item,
                spec3Items
            )
            requireView().findViewById<Spinner>(R.id.spSpec3).adapter = spec3Adapter

            spec4Adapter = ArrayAdapter(
                ctx,
                android.R.layout.simple_spinner_dropdown_item,
                spec4Items
            )
            requireView().findViewById<Spinner>(R.id.spSpec4).adapter = spec4Adapter
        }

        // Changing the wall re-runs the query for the current barcode: a goods lookup if no goods
        // are loaded yet, otherwise a recommended-box query for the loaded goods.
        requireView().findViewById<Spinner>(R.id.spPickWall)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position indexes pickWallList, so nothing is done while the list is empty.
                    if (position >= 0 && pickWallList.isNotEmpty()) {
                        val barcode = requireView().findViewById<ClearEditView>(R.id.etBarcode).text.toString().trim()
                        if (barcode.isNotEmpty()) {
                            if (currentStallGoods == null) {
                                presenter.getGoodsInfoByBarcode(barcode, pickWallList[position])
                            } else {
                                // Type 0 goods send their unique_no; any other type sends "" and
                                // is identified by spec_id alone. For example, type 0 with
                                // unique_no "U1" sends "U1", and type 1 sends "".
                                val uniqueNo = if (currentStallGoods!!.type == 0) {
                                    currentStallGoods!!.unique_no
                                } else {
                                    ""
                                }
                                presenter.queryRecommendBoxNo(
                                    uniqueNo,
                                    currentStallGoods!!.spec_id,
                                    pickWallList[position],
                                    true
                                )
                            }
                        } else {
                            // With no barcode there is nothing to recommend for, so any old
                            // recommendation is cleared.
                            requireView().findViewById<TextView>(R.id.tvRecommendBoxNo).text = ""
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })

        // All four click targets route to onClick.
        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<ImageView>(R.id.ivUniqueScan),
            this
        )

        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<ImageView>(R.id.ivBoxScan),
            this
        )

        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<AutoLogText>(R.id.tvGetGoods),
            this
        )

        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<AutoLogText>(R.id.btConfirm),
            this
        )

        // Only rbUpShelve selects the scan-and-commit layout; any other id, including -1 when the
        // group is cleared, selects the other layout.
        requireView().findViewById<RadioGroup>(R.id.rgShelveType).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    if (checkedId == R.id.rbUpShelve) {
                        switchLayoutMode(true)
                    } else {
                        switchLayoutMode(false)
                    }
                }
            })

        requireView().findViewById<ClearEditView>(R.id.etBarcode).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs on every edit, including text set by code.
                override fun afterTextChanged(s: Editable?) {
                    // Editing the barcode away from the loaded goods discards them
                    if (currentStallGoods != null) {
                        // Goods of type 0 are matched by unique_no, others by barcode. So if type
                        // 0 goods with unique_no "U1" are loaded and the text becomes "U12", the
                        // goods are dropped.
                        val code = if (currentStallGoods!!.type == 0) {
                            currentStallGoods!!.unique_no
                        } else {
                            currentStallGoods!!.barcode
                        }
                        if (s == null || s.toString() != code) {
                            // keepBarcode is true, so the typed text stays and only the goods and
                            // detail fields are cleared; the reset never writes etBarcode, so this
                            // watcher is not re-entered.
                            resetUpShelveInfo(true)
                        }
                    }
                }
            })

        requireView().findViewById<ClearEditView>(R.id.etBarcode).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Fires on the IME Done action or on any key event carrying Enter.
                    if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        val barcode = requireView().findViewById<ClearEditView>(R.id.etBarcode).text.toString().trim()
                        if (barcode.isNotEmpty()) {
                            // isScanBarcode = true starts a goods lookup; fromScan = false because
                            // the text is already in the field.
                            processBarcodeInput(true, false, barcode)
                        } else {
                            toast(ContextHolder.getString(R.string.custom_process_return_scan_barcode_tips))
                        }
                        // Returning true consumes the action so the keyboard does not act on it
                        // further.
                        return true
                    }
                    return false
                }
            })

        requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Enter events other than ACTION_DOWN are consumed with no action, so one
                    // Enter press submits the box number once.
                    if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action != KeyEvent.ACTION_DOWN) {
                        return true
                    }
                    if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        val boxNo = requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).text.toString().trim()
                        if (boxNo.isNotEmpty()) {
                            // The box path commits only when the barcode field is also filled.
                            processBarcodeInput(false, false, boxNo)
                        } else {
                            toast(ContextHolder.getString(R.string.custom_process_return_pick_wall_box_tips))
                        }
                        return true
                    }
                    return false
                }
            })
    }

    /**
     * With keepBarcode false the barcode and box fields are also emptied and focus returns to the
     * barcode for the next scan; either way the recommendation and detail fields are cleared.
     */
    override fun resetUpShelveInfo(keepBarcode: Boolean) {
        currentStallGoods = null

        if (!keepBarcode) {
            requireView().findViewById<ClearEditView>(R.id.etBarcode).setText("")
            requireView().findViewById<ClearEditView>(R.id.etBarcode).requestFocus()
            requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).setText("")
        }
        requireView().findViewById<TextView>(R.id.tvRecommendBoxNo).text = ""
        // currentStallGoods is null here, so this takes the clearing branch of setGoodsInfo.
        setGoodsInfo(currentStallGoods)
    }

    /**
     * isScanBarcode picks the target field: true is the barcode, false is the box number. fromScan
     * tells whether the value must first be written into that field.
     */
    private fun processBarcodeInput(isScanBarcode: Boolean, fromScan: Boolean, barcode: String) {
        if (fromScan) {
            if (isScanBarcode) {
                // A scanned value is written into its field first, because the steps below read
                // both fields back from the views.
                requireView().findViewById<ClearEditView>(R.id.etBarcode).setText(barcode)
            } else {
                requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).setText(barcode)
            }
        }

        val finalBarcode = requireView().findViewById<ClearEditView>(R.id.etBarcode).text.toString().trim()
        val finalBoxNo =
            requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).text.toString().trim()

        // Focus moves to the first empty field. Scanning a box with no barcode leaves focus on the
        // barcode; a barcode with no box moves it to the box field.
        if (finalBarcode.isEmpty()) {
            requireView().findViewById<ClearEditView>(R.id.etBarcode).requestFocus()
        }
        if (finalBarcode.isNotEmpty() && finalBoxNo.isEmpty()) {
            requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).requestFocus()
        }

        if (isScanBarcode) {
            // The selected wall is passed as-is and may be null when the wall list is empty.
            presenter.getGoodsInfoByBarcode(
                finalBarcode, requireView().findViewById<Spinner>(R.id.spPickWall).selectedItem as PickWallListBean?
            )
        } else {
            // A box entry commits only when both fields are filled; otherwise only the focus
            // change above takes effect.
            if ((finalBarcode.isNotEmpty()) && finalBoxNo.isNotEmpty()) {
                commitUpShelve()
            }
        }
    }

    /**
     * Shared by the Confirm button and box-number entry. It checks barcode, then wall, then box
     * number, and stops with a toast at the first one missing.
     */
    private fun commitUpShelve() {
        val barcode = requireView().findViewById<ClearEditView>(R.id.etBarcode).text.toString().trim()

        if (barcode.isEmpty()) {
            toast(ContextHolder.getString(R.string.custom_process_return_scan_barcode_tips))
            return
        }

        val selectedPickWall = requireView().findViewById<Spinner>(R.id.spPickWall).selectedItem as PickWallListBean?
        if (selectedPickWall == null) {
            toast(ContextHolder.getString(R.string.custom_process_return_select_pick_wall_tips))
            return
        }

        val boxNo = requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).text.toString().trim()
        if (boxNo.isEmpty()) {
            toast(ContextHolder.getString(R.string.custom_process_return_pick_wall_box_tips))
            return
        }

        // Starts from currentStallGoods.clone() when goods are loaded, or a new
        // CustomizedStallGoods when none are. The form values below then overwrite the unique code
        // and the six spec fields.
        val goods = currentStallGoods?.clone() as CustomizedStallGoods? ?: CustomizedStallGoods()
        goods.unique_no = requireView().findViewById<ClearEditView>(R.id.etUniqueCode).text.toString().trim()
        goods.custom_spec1 = requireView().findViewById<ClearEditView>(R.id.etSpec1).text.toString().trim()
        goods.custom_spec2 = requireView().findViewById<ClearEditView>(R.id.etSpec2).text.toString().trim()
        // Spinner values are taken as selected, so the blank default entry gives "" and an empty
        // spinner gives null.
        goods.custom_spec3 = requireView().findViewById<Spinner>(R.id.spSpec3).selectedItem as String?
        goods.custom_spec4 = requireView().findViewById<Spinner>(R.id.spSpec4).selectedItem as String?
        goods.custom_spec5 = requireView().findViewById<ClearEditView>(R.id.etSpec5).text.toString().trim()
        goods.custom_spec6 = requireView().findViewById<ClearEditView>(R.id.etSpec6).text.toString().trim()

        // Only wall_id is sent for the wall, not the whole wall object.
        presenter.commitUpShelve(barcode, boxNo, selectedPickWall.wall_id, goods)
    }

    /**
     * Stores the record as currentStallGoods and fills every detail field from it, or with null
     * clears them and restores the spinner defaults.
     */
    override fun setGoodsInfo(goods: CustomizedStallGoods?) {
        currentStallGoods = goods

        if (goods != null) {
            requireView().findViewById<TextView>(R.id.tvGoodsInfo).text =
                goods.getGoodsInfo(goodsInfoKey)
            requireView().findViewById<ClearEditView>(R.id.etUniqueCode).setText(goods.unique_no)
            // The unique code is locked for type 0 goods, whose code comes from the record, and
            // editable for other types.
            requireView().findViewById<ClearEditView>(R.id.etUniqueCode).isEnabled = goods.type != 0

            requireView().findViewById<ClearEditView>(R.id.etSpec1).setText(goods.custom_spec1)
            requireView().findViewById<ClearEditView>(R.id.etSpec2).setText(goods.custom_spec2)
            requireView().findViewById<ClearEditView>(R.id.etSpec5).setText(goods.custom_spec5)
            requireView().findViewById<ClearEditView>(R.id.etSpec6).setText(goods.custom_spec6)

            // A null spec3 is treated as "", which matches the blank default at index 0 and so
            // selects it.
            var custom_spec3 = goods.custom_spec3
            if (custom_spec3 == null) {
                custom_spec3 = ""
            }
            val indexOfSpec3 = spec3Items.indexOf(custom_spec3)

            // A value not in the list is appended and selected as the last item. For example,
            // items ["", "A", "B"] and spec3 "C" become ["", "A", "B", "C"] with selection 3.
            if (indexOfSpec3 < 0) {
                spec3Items.add(custom_spec3)
                spec3Adapter?.notifyDataSetChanged()
                spec3Adapter?.let { adapter ->
                    requireView().findViewById<Spinner>(R.id.spSpec3).setSelection(adapter.count - 1)
                }
            } else {
                requireView().findViewById<Spinner>(R.id.spSpec3).setSelection(indexOfSpec3)
            }

            // Same rule as spec3: null maps to the blank entry, and an unknown value is appended
            // and selected.
            val custom_spec4 = goods.custom_spec4 ?: ""
            val indexOfSpec4 = spec4Items.indexOf(custom_spec4)

            if (indexOfSpec4 < 0) {
                spec4Items.add(custom_spec4)
                spec4Adapter?.notifyDataSetChanged()
                spec4Adapter?.let { adapter ->
                    requireView().findViewById<Spinner>(R.id.spSpec4).setSelection(adapter.count - 1)
                }
            } else {
                requireView().findViewById<Spinner>(R.id.spSpec4).setSelection(indexOfSpec4)
            }
        } else {
            // The clearing branch also re-enables the unique code field that type 0 goods had
            // locked.
            requireView().findViewById<TextView>(R.id.tvGoodsInfo).text = ""
            requireView().findViewById<ClearEditView>(R.id.etUniqueCode).setText("")
            requireView().findViewById<ClearEditView>(R.id.etUniqueCode).isEnabled = true

            requireView().findViewById<ClearEditView>(R.id.etSpec1).setText("")
            requireView().findViewById<ClearEditView>(R.id.etSpec2).setText("")
            requireView().findViewById<ClearEditView>(R.id.etSpec5).setText("")
            requireView().findViewById<ClearEditView>(R.id.etSpec6).setText("")

            // Appended values can only make the list longer than the defaults, so a size
            // difference means extras are present. For example, 4 items against 3 defaults
            // triggers a reset.
            if (spec3Items.size != spec3Defaults.size) {
                spec3Items.clear()
                spec3Items.addAll(spec3Defaults)
                spec3Adapter?.notifyDataSetChanged()
            }
            // Index 0 is the blank default entry.
            requireView().findViewById<Spinner>(R.id.spSpec3).setSelection(0)

            if (spec4Items.size != spec4Defaults.size) {
                spec4Items.clear()
                spec4Items.addAll(spec4Defaults)
                spec4Adapter?.notifyDataSetChanged()
            }
            requireView().findViewById<Spinner>(R.id.spSpec4).setSelection(0)
        }
    }

    override fun setRecommendPickBoxNo(recommendPickBoxNo: String?) {
        // A null recommendation shows as empty text.
        requireView().findViewById<TextView>(R.id.tvRecommendBoxNo).text = recommendPickBoxNo ?: ""
    }

    override fun setPickWallList(data: List<PickWallListBean>) {
        this.pickWallList.clear()
        // The list is refilled in place rather than replaced, because both adapters keep a
        // reference to this same list object.
        this.pickWallList.addAll(data)
        pickWallAdapter?.notifyDataSetChanged()
        downPickWallAdapter?.notifyDataSetChanged()
    }

    override fun focusUniqueCodeEditText() {
        requireView().findViewById<ClearEditView>(R.id.etUniqueCode).requestFocus()
    }

    /**
     * Only RESULT_OK results that carry a "barcode" extra are used; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val barcode = data?.getStringExtra("barcode")
        when (requestCode) {
            // 256 is the request code the unique-scan icon uses in onClick, and the result goes
            // down the barcode path.
            256 -> {
                if (barcode != null) {
                    processBarcodeInput(
                        true, true, barcode
                    )
                }
            }

            // 257 is the request code the box-scan icon uses, and the result goes down the
            // box-number path.
            257 -> {
                if (barcode != null) {
                    processBarcodeInput(
                        false, true, barcode
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivUniqueScan -> startActivityForResult(
                Intent(activity, ScanActivity::class.java), 256
            )

            R.id.ivBoxScan -> startActivityForResult(
                Intent(activity, ScanActivity::class.java), 257
            )

            // The goods query uses the separate spDownPickWall spinner and needs a wall selected
            // there.
            R.id.tvGetGoods -> {
                val selectedPickWall = requireView().findViewById<Spinner>(R.id.spDownPickWall).selectedItem as PickWallListBean?
                if (selectedPickWall == null) {
                    toast(ContextHolder.getString(R.string.custom_process_return_select_pick_wall_tips))
                    return
                }
                presenter.downGoodsQuery(selectedPickWall.wall_id)
            }

            // Runs the same checks and commit as pressing Enter in the box field.
            R.id.btConfirm -> commitUpShelve()
        }
    }

    /**
     * Spec labels are updated only when prop is non-null, each label followed by a colon.
     */
    @SuppressLint("SetTextI18n")
    override fun setCustomizedProp(prop: CustomizedStallGoodsProp?) {
        if (prop != null) {
            requireView().findViewById<TextView>(R.id.tvSpec1Name).text = "${prop.custom_spec_name1}："
            requireView().findViewById<TextView>(R.id.tvSpec2Name).text = "${prop.custom_spec_name2}："
            requireView().findViewById<TextView>(R.id.tvSpec3Name).text = "${prop.custom_spec_name3}："
            requireView().findViewById<TextView>(R.id.tvSpec4Name).text = "${prop.custom_spec_name4}："
            requireView().findViewById<TextView>(R.id.tvSpec5Name).text = "${prop.custom_spec_name5}："
            requireView().findViewById<TextView>(R.id.tvSpec6Name).text = "${prop.custom_spec_name6}："
        }

        // The defaults are always rebuilt with a blank first entry, so index 0 means no choice.
        // With a null prop or a null custom_prop3 the list is just [""].
        spec3Defaults.clear()
        spec3Defaults.add(0, "")
        if (prop != null && prop.custom_prop3 != null) {
            spec3Defaults.addAll(prop.custom_prop3)
        }
        // The items are reset to the new defaults too, which drops values appended for an earlier
        // goods record.
        spec3Items.clear()
        spec3Items.addAll(spec3Defaults)
        spec3Adapter?.notifyDataSetChanged()

        spec4Defaults.clear()
        spec4Defaults.add(0, "")
        if (prop != null && prop.custom_prop4 != null) {
            spec4Defaults.addAll(prop.custom_prop4)
        }
        spec4Items.clear()
        spec4Items.addAll(spec4Defaults)
        spec4Adapter?.notifyDataSetChanged()
    }

    /**
     * Routes a scan by which field has focus. The barcode and box fields go through
     * processBarcodeInput, and the unique code and spec fields just take the text. With none of
     * these focused it fills the first empty of barcode, then box. With both already filled the
     * scan is dropped.
     */
    override fun setScanBarcode(scanBarcode: String) {
        if (requireView().findViewById<ClearEditView>(R.id.etBarcode).hasFocus()) {
            processBarcodeInput(true, barcode = scanBarcode, fromScan = true)
        } else if (requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).hasFocus()) {
            processBarcodeInput(false, barcode = scanBarcode, fromScan = true)
        } else if (requireView().findViewById<ClearEditView>(R.id.etUniqueCode).hasFocus()) {
            requireView().findViewById<ClearEditView>(R.id.etUniqueCode).setText(scanBarcode)
        } else if (requireView().findViewById<ClearEditView>(R.id.etSpec1).hasFocus()) {
            requireView().findViewById<ClearEditView>(R.id.etSpec1).setText(scanBarcode)
        } else if (requireView().findViewById<ClearEditView>(R.id.etSpec2).hasFocus()) {
            requireView().findViewById<ClearEditView>(R.id.etSpec2).setText(scanBarcode)
        } else if (requireView().findViewById<ClearEditView>(R.id.etSpec5).hasFocus()) {
            requireView().findViewById<ClearEditView>(R.id.etSpec5).setText(scanBarcode)
        } else if (requireView().findViewById<ClearEditView>(R.id.etSpec6).hasFocus()) {
            requireView().findViewById<ClearEditView>(R.id.etSpec6).setText(scanBarcode)
        } else if (requireView().findViewById<ClearEditView>(R.id.etBarcode).text.toString().trim()
                .isEmpty()
        ) {
            processBarcodeInput(true, barcode = scanBarcode, fromScan = true)
        } else if (requireView().findViewById<ClearEditView>(R.id.etPickBoxNo).text.toString().trim().isEmpty()
        ) {
            processBarcodeInput(false, barcode = scanBarcode, fromScan = true)
        }
    }

    /**
     * Shows one of two layouts: the scan, wall, recommendation, box, goods-info rows and Confirm
     * for the scan-and-commit mode, or Get Goods and the second wall row for the other mode.
     */
    private fun switchLayoutMode(isUpShelve: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.llScan).setViewVisibility(isUpShelve)
        requireView().findViewById<LinearLayout>(R.id.llPickWall).setViewVisibility(isUpShelve)
        requireView().findViewById<LinearLayout>(R.id.llRecommendBoxNo).setViewVisibility(isUpShelve)
        requireView().findViewById<LinearLayout>(R.id.llShelveBoxNo).setViewVisibility(isUpShelve)

        requireView().findViewById<AutoLogText>(R.id.btConfirm).setViewVisibility(isUpShelve)
        requireView().findViewById<AutoLogText>(R.id.tvGetGoods).setViewVisibility(!isUpShelve)

        requireView().findViewById<LinearLayout>(R.id.llGoodsInfo).setViewVisibility(isUpShelve)
        // The second wall row is the reverse of the rows above, so exactly one of the two wall
        // spinners is visible at a time.
        requireView().findViewById<LinearLayout>(R.id.llDownPickWall).setViewVisibility(!isUpShelve)
    }

}
