/*
 * Collects top-level helpers shared across screens: BigDecimal-based string arithmetic and parsing
 * that fall back to zero instead of throwing, view click and visibility helpers, a fragment
 * back-stack popper, a dialog builder, RecyclerView setup and a random-prefixed timestamp id. The
 * parsing helpers fail in different ways: some log and return zero, some return zero silently, and
 * compareDecimal and toIntegerString let the exception escape. setDoubleClickListener keeps its
 * state in the view's tag, which it reads back through asLongOrZero.
 */
package com.telvodor.pda2.ext

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.FileLogger
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**消除精度失准
 *
 * 字符串类型的数据相加
 */
fun addString(value1: String?, value2: String?): String {
    // Null or empty input counts as zero, and text BigDecimal cannot parse is logged and yields
    // "0"; "0.1" plus "0.2" gives exactly "0.3".
    return try {
        val value1 = if (value1.isNullOrEmpty()) "0" else value1
        val value2 = if (value2.isNullOrEmpty()) "0" else value2
        BigDecimal(value1).add(BigDecimal(value2)).toString()
    } catch (e: Exception) {
        FileLogger.logInfo("Ext--addString 出现异常 ${e.message}")
        "0"
    }
}

/**comparedToBigDecimal
 *
 * 两个值的大小比较
 *
 * @return 0--相等  1--value1 比value2大  -1--value1 比value2 小
 */
fun String.compareDecimal(value2: String): Int {
    // compareTo ignores scale, so "1.0" against "1.00" returns 0; unparseable text on either side
    // throws.
    return BigDecimal(this).compareTo(BigDecimal(value2))
}

fun View.setDoubleClickListener(callBack: () -> Unit) {
    setOnClickListener {
        // 上次点击时间记录在tag中，两次点击间隔小于500毫秒时回调
        val lastClickTime = asLongOrZero(tag)
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 500) {
            callBack()
        }
        tag = currentTime
    }
}

/**
 * toIntegerString
 *
 * 只保留整数位
 */
fun String?.toIntegerString(): String {
    // toBigInteger drops the fraction toward zero, so "-3.7" becomes "-3"; unparseable text
    // throws.
    return if (this.isNullOrEmpty()) "0"
    else BigDecimal(this).toBigInteger().toString()
}

/**
 * 是否显示
 */
fun View.isViewVisible(): Boolean {
    // Only VISIBLE counts, so INVISIBLE and GONE both give false, and the parent's visibility is
    // not checked.
    return this.visibility == View.VISIBLE
}

/**popBackStackTo
 *
 * 弹出栈至指定Fragment
 *
 */
fun Fragment.popBackStackTo(fragmentTag: String?) {
    val fm = fragmentManager ?: return
    var count = fm.backStackEntryCount
    if (!fragmentTag.isNullOrEmpty()) {
        // Each entry is popped before its name is checked, so the named entry goes too: stack
        // A,B,C with tag B leaves only A, and an unmatched tag empties the stack.
        for (index in count - 1 downTo 0) {
            val entry = fm.getBackStackEntryAt(index)
            fm.popBackStackImmediate()
            if (entry.name == fragmentTag) return
        }
    } else {
        // 清空返回栈
        while (count > 1) {
            fm.popBackStackImmediate()
            count--
        }
    }
}

fun generateTimestampId():String{
    val sdf =  SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA)
    val calendar = Calendar.getInstance()
    val timestamp = sdf.format(calendar.time)
    val randomNum = (Math.random()*1000-1).toInt()
    // The result is the random number in brackets, followed by the local time with hyphens between
    // the hour, minute and second.
    return "[${randomNum}]${timestamp}"
}

fun stringToInt(string: String?):Int{
    return try {
        // Null or unparseable text is logged and gives 0, and the fraction is dropped, so "12.9"
        // gives 12.
        BigDecimal(string).toInt()
    }catch (e:Exception){
        FileLogger.logInfo("Ext--stringToInt 出现异常 ${e.message}")
        0
    }
}


fun subtractString(value1: String?, value2: String?): String {
    return try {
        val value1 = if (value1.isNullOrEmpty()) "0" else value1
        val value2 = if (value2.isNullOrEmpty()) "0" else value2
        BigDecimal(value1).subtract(BigDecimal(value2)).toString()
    } catch (e: Exception) {
        FileLogger.logInfo("Ext--subtractString 出现异常 ${e.message}")
        "0"
    }
}

fun String.toIntOrZero(): Int {
    return try {
        // Plain Int parsing, so "1.5" gives 0 here, whereas stringToInt would give 1.
        this.toInt()
    } catch (e: Exception) {
        0
    }
}

fun String?.toDoubleOrZero(): Double {
    return try {
        // A null receiver throws inside the BigDecimal constructor and is caught, giving 0.0.
        BigDecimal(this).toDouble()
    } catch (e: Exception) {
        0.0
    }
}

fun asLongOrZero(o: Any?): Long {
    return try {
        // A boxed Int is not a Long, so it also yields 0.
        o as Long
    } catch (e: Exception) {
        0
    }
}

fun Fragment.showAlertDialog(
    title: String?,
    message: String?,
    builderFunc: (AlertDialog.Builder) -> Unit
): AlertDialog? {
    val activity = activity
    if (null != activity) {
        val dialog = AlertDialog.Builder(activity).let {
            if (!title.isNullOrEmpty()) {
                it.setTitle(title)
            }
            if (!message.isNullOrEmpty()) {
                it.setMessage(message)
            }
            // builderFunc runs after the title and message are set and before show, so it can add
            // buttons or replace those values.
            builderFunc(it)
            it.show()
        }
        if (dialog != null) {
            return dialog
        }
    }
    FileLogger.logInfo("Fragment.alertDialog 的activity为null")
    return null
}

fun <T : RecyclerView.Adapter<out RecyclerView.ViewHolder>> RecyclerView.initRecyclerView(
    context: Context,
    rvAdapter: T,
    rvLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
    itemDecoration: RecyclerView.ItemDecoration = DividerItemDecoration(
        context,
        DividerItemDecoration.VERTICAL
    ),
    action: T.() -> Unit = {}
) {
    layoutManager = rvLayoutManager
    // addItemDecoration appends, so calling this twice on the same view draws two sets of
    // dividers.
    addItemDecoration(itemDecoration)
    // The layout manager and decoration are set before the adapter, and action runs after it.
    adapter = rvAdapter
    rvAdapter.action()
}

/**
 * initRecyclerView for Java callers: a null layout manager or decoration takes the same default as
 * initRecyclerView's.
 */
fun <T : RecyclerView.Adapter<out RecyclerView.ViewHolder>> RecyclerView.initRecyclerViewDefault(
    context: Context,
    rvAdapter: T,
    rvLayoutManager: RecyclerView.LayoutManager?,
    itemDecoration: RecyclerView.ItemDecoration?,
    adapterFunc: (T) -> Unit
) {
    initRecyclerView(
        context,
        rvAdapter,
        rvLayoutManager ?: LinearLayoutManager(context),
        itemDecoration ?: DividerItemDecoration(context, DividerItemDecoration.VERTICAL),
        adapterFunc
    )
}

fun View.setViewVisibility(visible:Boolean){
    // Hidden views use GONE rather than INVISIBLE, so they take no layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}
