/*
 * Finds nine views of a MainActivity2 by resource id, stores each in the matching field, and nulls
 * them all again in unbind. The activity reference is its only state, and unbind may run once; a
 * second call throws. A missing id or a view of the wrong type makes construction fail instead of
 * leaving a field null.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  public MainActivity2_ViewBinding(MainActivity2 target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this form is used.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity2_ViewBinding(MainActivity2 target, View source) {
    // Every id is searched for under source; the quoted field strings only name the field in the
    // error raised when a lookup fails.
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
    target.clNavMenu = Utils.findRequiredViewAsType(source, R.id.cl_nav_menu, "field 'clNavMenu'", ConstraintLayout.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_person_info, "field 'tvUser'", TextView.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_name, "field 'tvWarehouse'", TextView.class);
    target.tvWarehouseChange = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_change, "field 'tvWarehouseChange'", TextView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    target.rvNavMenu = Utils.findRequiredViewAsType(source, R.id.rv_nav_menu, "field 'rvNavMenu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity2 target = this.target;
    // Clearing target before the fields turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mToolbar = null;
    target.drawerLayout = null;
    target.clNavMenu = null;
    target.tvUser = null;
    target.tvWarehouse = null;
    target.tvWarehouseChange = null;
    target.tvLoginOut = null;
    target.rvNavMenu = null;
  }
}
