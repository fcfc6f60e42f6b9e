/*
 * Displays each Module as a title plus a flow of checkboxes, one per entry in its details list.
 * The checkboxes are checked and disabled, so they only show which settings the module has and
 * cannot be toggled.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Module;
import com.telvodor.pda2.ui.widget.FlowLayout;

import java.util.List;

public class ModuleSettingsAdapter extends BaseViewHolderAdapter<Module> {
    public ModuleSettingsAdapter(List<Module> items) {
        super(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_settings;
    }

    @Override
    public BaseViewHolderAdapter<Module>.BaseViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Module>.BaseViewHolder holder, int position) {
    }

    private class ViewHolder extends BaseViewHolderAdapter<Module>.BaseViewHolder {
        TextView titleText;
        FlowLayout settingsLayout;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            settingsLayout = view.findViewById(R.id.settings);
        }

        @Override
        public void bind(Module module) {
            titleText.setText(module.module);
            // A recycled holder still holds the previous module's checkboxes, so they are removed
            // before new ones are added.
            settingsLayout.removeAllViews();

            for (int i = 0, len = module.details.size(); i < len; ++i) {
                String setting = module.details.get(i);
                // Uses the title's context to build views; a new CheckBox is created for every
                // detail on every bind.
                CheckBox cb = new CheckBox(titleText.getContext());
                cb.setChecked(true);
                cb.setText(setting);
                cb.setEnabled(false);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 10 on each side, with no density scaling.
                params.leftMargin = 10;
                params.topMargin = 10;
                params.rightMargin = 10;
                params.bottomMargin = 10;

                settingsLayout.addView(cb, params);
            }
        }
    }
}
