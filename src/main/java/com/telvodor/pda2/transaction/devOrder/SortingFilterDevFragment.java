/*
 * Adds to the general sorting filter page its own page choices and its own presenter key. It also
 * shows its own confirmation dialog for result 12, leaving every other result and page type to the
 * parent class.
 */
package com.telvodor.pda2.transaction.devOrder;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.transaction.order.SortingFilterFragment;

public class SortingFilterDevFragment extends SortingFilterFragment {

    @Override
    public MVPFragmentView getPage(int pageType) {
        // Page types 1 to 3 open this package's batch pages; other numbers fall through to the
        // parent.
        switch (pageType) {
            case 1:
                return new BatchPickingDevFragment2();
            case 2:
                return new BatchSeparateDevFragment();
            case 3:
                return new BatchPickingSeparateDevFragment();
            // Both 9 and the navigation action id open the supplement pick page.
            case 9:
            case R.id.action_order_pick_f_to_batch_picking_f:
                return new SupplementPickFragment();
            default:
                return super.getPage(pageType);
        }
    }

    @Override
    public void popConfirmDialog(int resultText, String execption) {
        // Only result 12 gets this dialog: OK sends 12 back to the presenter, Cancel just closes,
        // and closing clears the dialog reference.
        if (resultText == 12) {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(getString(R.string.batch_pick_f_order_not_completed_continue_sorting))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> presenter.onConfirmClick(12))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dialog -> alertDialog = null).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            super.popConfirmDialog(resultText, execption);
        }
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.devOrder.SortingFilterDevPresenter";
    }

}
