/*
 * Keeps a goods card's eleven views in step with a GoodsInfoState. setGoodsInfo stores the state,
 * registers it in observable slot 0 and raises bit 0x1. The state's own property changes come back
 * through onFieldChange to onGoodsFieldChanged, which raises one bit per property. Both paths end
 * in a rebind request. executeBindings then takes and clears the collected bits under the object
 * lock, reads only the properties whose masks are hit, derives texts, colors and visibilities, and
 * writes only the matching views. dirtyFlags is the state these paths share, and every later
 * access to it is synchronized on this.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.ui.widget.BaseGoodsInfo;

/**
 * Binds a GoodsInfoState to the goods card. Bit 0x1 tracks the state object and bits 0x2–0x200
 * track ten of its properties. Bit 0x400 forces a full rebind. executeBindings() recomputes only the groups
 * whose mask is hit.
 */
public class GoodsInfoBinding extends GoodsInfoBaseBinding {

    /**
     * Null, because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, because no views beyond the bound ones are looked up by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root view, index 0 of the mapped array. It is kept here because the base class exposes
     * only the eleven inner views.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set. invalidateAll sets it to 1024 (0x400), and executeBindings() resets it to 0.
     */
    private long dirtyFlags = -1L;

    public GoodsInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Maps the 12 bound views under view into one array, with index 0 as the root, and hands
        // it to the private constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private GoodsInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot 0 used for the state. The array
        // indices are not in field order: spec text is index 1, the image 2, the pick layout 3 and
        // the name text 11. A layout change that renumbers views must be mirrored in these casts.
        super(bindingComponent, view, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
        );
        // Each view's tag is cleared once the view is held in a field. The root is handled the
        // same way after it is cast.
        this.goodsImage.setTag(null);
        this.shortageLayout.setTag(null);
        this.stockLayout.setTag(null);
        this.pickLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.goodsNameView.setTag(null);
        this.codeView.setTag(null);
        this.specView.setTag(null);
        this.stockView.setTag(null);
        this.priceView.setTag(null);
        this.amountView.setTag(null);
        this.unitView.setTag(null);
        // Ties the root view to this binding so the binding can be found again from that view.
        setRootTag(view);
        // Replaces the -1 start value with 0x400 and schedules the first pass. That pass binds
        // every group, because 0x400 is part of every mask.
        invalidateAll();
    }

    /**
     * @return true if the binding has any pending updates due to state changes.
     */
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one raised by a property change, means executeBindings still has
        // work to do.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Maps a changed property id of the goods info to its dirty bit.
    private boolean onGoodsFieldChanged(@Nullable BaseGoodsInfo.GoodsInfoState oldValue, int fieldId) {
        // Each property id owns one bit, and every mask in executeBindings() combines that bit with 0x1 and
        // 0x400. Id 11 → 0x200 (mask 0x601, name color). 12 → 0x100 (0x501, name text). 13 → 0x80
        // (0x481, code). 14 → 0x40 (0x441, amount color). 15 → 0x20 (0x421, amount text). 16 →
        // 0x10 (0x411, unit). 17 → 0x2 and 3 → 0x4 (0x407, spec). 18 → 0x8 (0x409, text size). A
        // changed bit here needs the matching mask changed too. Unknown ids return false.
        if (fieldId == 0) {
            // Id 0 is the catch-all id sent when every property changed. Bit 0x1 is in every mask,
            // so all groups are redrawn.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            } return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            } return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            } return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            } return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            } return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            } return true;
        }return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only slot 0, the state registered in setGoodsInfo, is observed. Any other slot reports
        // no change.
        switch (localFieldId) {
            case 0:
                return onGoodsFieldChanged((BaseGoodsInfo.GoodsInfoState) object, fieldId);
        }
        return false;
    }

    /**
     * Binds the current variable values to the views.
     */
    @Override
    protected void executeBindings() {
        // This local copy shadows the field. Bits OR-ed into it during the pass never reach the
        // field.
        long dirtyFlags;
        BaseGoodsInfo.GoodsInfoState goodsInfo;
        // Bits are taken and cleared in one locked step. A change that arrives mid-pass therefore
        // sets fresh bits in the field and is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        goodsInfo = this.goodsInfo;
        // Starts true so the pick layout stays hidden unless the position check further down
        // clears it.
        boolean pickLayoutHidden = true;
        boolean customInfo;
        boolean positionIsNull;
        int stockLayoutVisibility;
        @Nullable
        String goodsImgUrl;
        @Nullable
        String goodsInfoText;
        int countLimit;
        boolean countLimitIsZero;
        @Nullable
        String subText;
        boolean subTextIsNull;
        int countValue;
        boolean countValueIsZero;
        @Nullable
        String suffixText;
        boolean suffixTextIsNull;
        @Nullable
        String headerText;
        boolean headerTextIsNull;
        int textSize;
        @Nullable
        String goodsOneNum;
        boolean goodsOneNumIsNull;
        @Nullable
        String position;
        int imageVisibility;
        @Nullable
        String markText;
        int shortageLayoutVisibility;

        // 0x7ff covers the eleven input bits 0x1 through 0x400. When none is set, every derived
        // value takes its default in the final else branch.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // This group covers the visibilities and the stock and price texts. It runs only on
            // bit 0x1 or 0x400, because position, customInfo, showImage and markText have no
            // property bit of their own.
            if ((dirtyFlags & 0x401L) != 0) {
                boolean showImage;
                if (goodsInfo != null) {
                    // read goodsInfo.position
                    position = goodsInfo.getPosition();
                    // read goodsInfo.customInfo
                    customInfo = goodsInfo.isCustomInfo();
                    // read goodsInfo.showImage
                    showImage = goodsInfo.isShowImage();
                    // read goodsInfo.markText
                    markText = goodsInfo.getMarkText();
                } else {
                    // A null state hides the image, the stock layout and the shortage layout. It
                    // also leaves position null, which keeps the pick layout hidden.
                    position = null;
                    markText = null;
                    customInfo = false;
                    showImage = false;
                }
                if ((dirtyFlags & 0x401L) != 0) {
                    dirtyFlags |= customInfo ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x401L) != 0) {
                    dirtyFlags |= showImage ? 0x4000000L : 0x2000000L;
                }
                positionIsNull = position == null;
                // customInfo true shows the stock layout. For example, customInfo false gives
                // View.GONE.
                stockLayoutVisibility = customInfo ? View.VISIBLE : View.GONE;
                imageVisibility = showImage ? View.VISIBLE : View.GONE;
                boolean markTextIsNull = markText == null;
                if ((dirtyFlags & 0x401L) != 0) {
                    dirtyFlags |= positionIsNull ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x401L) != 0) {
                    dirtyFlags |= markTextIsNull ? 0x100000000L : 0x80000000L;
                }
                // The shortage layout is shown exactly when markText is non-null, even if it is an
                // empty string.
                shortageLayoutVisibility = markTextIsNull ? View.GONE : View.VISIBLE;
            } else {
                // These zeros are never applied, because every view write that uses them is
                // guarded by the same 0x401 mask and is skipped.
                position = null;
                markText = null;
                positionIsNull = false;
                stockLayoutVisibility = 0;
                customInfo = false;
                imageVisibility = 0;
                shortageLayoutVisibility = 0;
            }

            // goods and showWhich are read together because the spec text needs both. With null
            // goods the text is null whatever showWhich is.
            if ((dirtyFlags & 0x407L) != 0) {
                BaseGoodsMessage goods;
                int showWhich;
                if (goodsInfo != null) {
                    // read goodsInfo.goods
                    goods = goodsInfo.getGoods();
                    // read goodsInfo.showWhich
                    showWhich = goodsInfo.getShowWhich();
                } else {
                    goods = null;
                    showWhich = 0;
                }
                // The image URL is taken only under 0x405. So a change to id 17 alone (bit 0x2)
                // recomputes the spec text, leaves the URL null and skips the image load, which
                // uses the same mask.
                goodsImgUrl = (dirtyFlags & 0x405L) != 0 && goods != null ? goods.img_url : null;
                goodsInfoText = goods != null ? goods.getGoodsInfo(showWhich) : null;
            } else {
                goodsImgUrl = null;
                goodsInfoText = null;
            }

            // countLimit is read under mask 0x601, so it follows id 11, the name color, while the
            // name text follows id 12.
            if ((dirtyFlags & 0x601L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.countLimit
                    countLimit = goodsInfo.getCountLimit();
                } else {
                    countLimit = 0;
                }
                countLimitIsZero = countLimit == 0;
                if ((dirtyFlags & 0x601L) != 0) {
                    dirtyFlags |= countLimitIsZero ? 0x1000L : 0x800L;
                }
            } else {
                countLimit = 0;
                countLimitIsZero = false;
            }

            if ((dirtyFlags & 0x421L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.subText
                    subText = goodsInfo.getSubText();
                } else {
                    subText = null;
                }
                subTextIsNull = subText == null;
                if ((dirtyFlags & 0x421L) != 0) {
                    dirtyFlags |= subTextIsNull ? 0x10000L : 0x8000L;
                }
            } else {
                subText = null;
                subTextIsNull = false;
            }

            // countValue sets the amount color. For example, 0xFFFF0000 would be applied as opaque
            // red, while 0 falls back to the black resource further down.
            if ((dirtyFlags & 0x441L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.countValue
                    countValue = goodsInfo.getCountValue();
                } else {
                    countValue = 0;
                }
                countValueIsZero = countValue == 0;
                if ((dirtyFlags & 0x441L) != 0) {
                    dirtyFlags |= countValueIsZero ? 0x100000L : 0x80000L;
                }
            } else {
                countValue = 0;
                countValueIsZero = false;
            }

            // suffixText is what the goods name view displays. A null value becomes an empty
            // string further down.
            if ((dirtyFlags & 0x501L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.suffixText
                    suffixText = goodsInfo.getSuffixText();
                } else {
                    suffixText = null;
                }
                suffixTextIsNull = suffixText == null;
                if ((dirtyFlags & 0x501L) != 0) {
                    dirtyFlags |= suffixTextIsNull ? 0x1000000L : 0x800000L;
                }
            } else {
                suffixText = null;
                suffixTextIsNull = false;
            }

            // headerText is what unitView displays. A null value is replaced by a string resource
            // further down.
            if ((dirtyFlags & 0x411L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.headerText
                    headerText = goodsInfo.getHeaderText();
                } else {
                    headerText = null;
                }
                headerTextIsNull = headerText == null;
                if ((dirtyFlags & 0x411L) != 0) {
                    dirtyFlags |= headerTextIsNull ? 0x40000000L : 0x20000000L;
                }
            } else {
                headerText = null;
                headerTextIsNull = false;
            }

            // read goodsInfo.textSize
            textSize = (dirtyFlags & 0x409L) != 0 && goodsInfo != null ? goodsInfo.getTextSize() : 0;

            // goodsOneNum is what codeView displays. A null value is swapped for the p_check_num
            // string further down.
            if ((dirtyFlags & 0x481L) != 0) {
                if (goodsInfo != null) {
                    // read goodsInfo.goodsOneNum
                    goodsOneNum = goodsInfo.getGoodsOneNum();
                } else {
                    goodsOneNum = null;
                }
                goodsOneNumIsNull = goodsOneNum == null;
                if ((dirtyFlags & 0x481L) != 0) {
                    dirtyFlags |= goodsOneNumIsNull ? 0x10000000L : 0x8000000L;
                }
            } else {
                goodsOneNum = null;
                goodsOneNumIsNull = false;
            }
        } else {
            // No input bit is set, so every value gets a default. Every view write below is
            // skipped too, because each is guarded by a mask inside 0x7ff.
            goodsOneNum = null;
            goodsImgUrl = null;
            goodsInfoText = null;
            subText = null;
            suffixText = null;
            headerText = null;
            position = null;
            markText = null;
            positionIsNull = false;
            stockLayoutVisibility = 0;
            textSize = 0;
            goodsOneNumIsNull = false;
            customInfo = false;
            countLimit = 0;
            countLimitIsZero = false;
            subTextIsNull = false;
            countValue = 0;
            countValueIsZero = false;
            suffixTextIsNull = false;
            headerTextIsNull = false;
            imageVisibility = 0;
            shortageLayoutVisibility = 0;
        }

        // a count limit of 0 falls back to the black text color
        int goodsNameColor = (dirtyFlags & 0x601L) != 0 ? countLimitIsZero ? ViewDataBinding.getColorFromResource(goodsNameView, R.color.black) : countLimit : 0;
        int pickLayoutVisibility;
        // Example: position "A1" with customInfo true sets pickLayoutHidden to true, so the layout
        // is GONE. The same position with customInfo false shows the layout.
        if ((dirtyFlags & 0x401L) != 0) {
            // shown only when a position is set and the info is not custom
            if (!positionIsNull) {
                pickLayoutHidden = customInfo;
            }
            if ((dirtyFlags & 0x401L) != 0) {
                dirtyFlags |= pickLayoutHidden ? 0x40000L : 0x20000L;
            }
            pickLayoutVisibility = !pickLayoutHidden ? View.VISIBLE : View.GONE;
        } else {
            pickLayoutVisibility = 0;
        }
        // A null subText is written as an empty string. When 0x421 is clear the value is null, but
        // the amount text write is skipped as well.
        String subTextOrEmpty = (dirtyFlags & 0x421L) != 0 ? subTextIsNull ? "" : subText : null;
        // a count value of 0 falls back to the black text color
        int amountColor = (dirtyFlags & 0x441L) != 0 ? countValueIsZero ? ViewDataBinding.getColorFromResource(amountView, R.color.black) : countValue : 0;
        String suffixTextOrEmpty = (dirtyFlags & 0x501L) != 0 ? suffixTextIsNull ? "" : suffixText : null;
        // Under 0x481 a null goodsOneNum is replaced by the p_check_num string from codeView's
        // resources. Outside that mask the value is null and the code text write is skipped.
        if ((dirtyFlags & 0x481L) != 0) {
            if (goodsOneNumIsNull) {
                goodsOneNum = codeView.getResources().getString(R.string.p_check_num);
            }
        } else {
            goodsOneNum = null;
        }
        // A null headerText falls back to the find_order_by_goods_f_total_num string from
        // unitView's resources.
        String unitText = (dirtyFlags & 0x411L) != 0 ? headerTextIsNull ? unitView.getResources().getString(R.string.find_order_by_goods_f_total_num) : headerText : null;

        // The image is reloaded only under 0x405. That mask includes id 3 but not id 17, even
        // though both ids feed the spec text.
        if ((dirtyFlags & 0x405L) != 0) {
            ViewBindingAdapters.loadImage(this.goodsImage, goodsImgUrl);
        }
        // These six writes share mask 0x401, so they change only when a new state is set or
        // everything is invalidated. stockView shows markText and priceView shows position.
        if ((dirtyFlags & 0x401L) != 0) {
            this.goodsImage.setVisibility(imageVisibility);
            this.shortageLayout.setVisibility(shortageLayoutVisibility);
            this.stockLayout.setVisibility(stockLayoutVisibility);
            this.pickLayout.setVisibility(pickLayoutVisibility);
            TextViewBindingAdapter.setText(this.stockView, markText);
            TextViewBindingAdapter.setText(this.priceView, position);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // Name text and name color have separate masks, 0x501 and 0x601. A suffix change
            // therefore never touches the color, and the reverse also holds.
            TextViewBindingAdapter.setText(this.goodsNameView, suffixTextOrEmpty);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.goodsNameView.setTextColor(goodsNameColor);
        }
        // One size from textSize goes to four views, and a null state yields 0. The adapter
        // applies the size in pixels.
        if ((dirtyFlags & 0x409L) != 0) {
            float size = textSize;
            TextViewBindingAdapter.setTextSize(this.goodsNameView, size);
            TextViewBindingAdapter.setTextSize(this.stockView, size);
            TextViewBindingAdapter.setTextSize(this.priceView, size);
            TextViewBindingAdapter.setTextSize(this.amountView, size);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            TextViewBindingAdapter.setText(this.codeView, goodsOneNum);
        }
        // Spec text is rewritten under 0x407, so both id 17 and id 3 refresh it.
        if ((dirtyFlags & 0x407L) != 0) {
            TextViewBindingAdapter.setText(this.specView, goodsInfoText);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, subTextOrEmpty);
        }
        // Amount text and amount color use separate masks, 0x421 and 0x441. Ids 15 and 14
        // therefore update them independently.
        if ((dirtyFlags & 0x441L) != 0) {
            this.amountView.setTextColor(amountColor);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            TextViewBindingAdapter.setText(this.unitView, unitText);
        }
    }

    /**
     * Sets a binding variable by its id.
     *
     * @param variableId id of the variable that needs to be updated.
     * @param object     new value of the variable. The type of the value should match the variable type.
     * @return true if the value is set, false if the given variableId does not match any of the variables in this
     * binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet;

        // Id 1 is the goodsInfo variable. An object of another type makes the cast throw
        // ClassCastException, while null is passed through to setGoodsInfo.
        if (1 == variableId) {
            setGoodsInfo((BaseGoodsInfo.GoodsInfoState) object);
            variableSet = true;
        }  else
            variableSet = false;

        return variableSet;
    }

    @Override
    public void setGoodsInfo(@Nullable BaseGoodsInfo.GoodsInfoState GoodsInfo) {
        // Moves observable slot 0 to the new state. Property changes of the old state stop
        // arriving, and those of the new state reach onFieldChange with localFieldId 0.
        updateRegistration(0, GoodsInfo);
        // The field is written before bit 0x1 is raised, so a pass that sees the bit reads the new
        // state. 0x1 alone hits every mask in executeBindings().
        this.goodsInfo = GoodsInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under id 1, the same id that setVariable accepts.
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than binding at once, so several changes made before
        // the pass merge into one set of bits.
        super.requestRebind();
    }

    /**
     * Marks all variables as changed and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Dropping other pending bits loses nothing, because 0x400
            // alone hits every mask.
            dirtyFlags = 1024;
        }
        requestRebind();
    }
}
