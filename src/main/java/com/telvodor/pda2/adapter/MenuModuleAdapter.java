/*
 * Binds MenuModule entries into item_menu cells through BaseViewHolderAdapter, which supplies the
 * layout id, creates the holder and binds each item. The work is split in two: the holder's bind
 * writes module_name into the title, and bindViewHolder sets the icon resource and picks the
 * background shape from the item's position.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.MenuModule;

import java.util.List;

public class MenuModuleAdapter extends BaseViewHolderAdapter<MenuModule> {

	public MenuModuleAdapter(List<MenuModule> items) {
		super(items);
	}

	@Override
	public BaseViewHolder createViewHolder(View itemView) {
		return new MenuModuleViewHolder(itemView);
	}

	@Override
	public void bindViewHolder(BaseViewHolder holder, int position) {
		MenuModuleViewHolder menuModuleViewHolder = (MenuModuleViewHolder) holder;
		menuModuleViewHolder.icon.setImageResource(items.get(position).icon);
		// the last item of each row of three gets the right-side shape
		if(position%3 == 2) {
			menuModuleViewHolder.itemView.setBackgroundResource(R.drawable.menu_shape_right_select);
		} else {
			menuModuleViewHolder.itemView.setBackgroundResource(R.drawable.menu_shape_left_select);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_menu;
	}

	private class MenuModuleViewHolder extends BaseViewHolder {
		private ImageView icon;
		private TextView title;

		MenuModuleViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.icon);
			title = itemView.findViewById(R.id.title);
		}

		@Override
		public void bind(MenuModule item) {
			title.setText(item.module_name);
		}
	}
}
