package com.telvodor.pda2.ui.fragment;

/**
 * Second step of unboxing (BoxStepOneFragment with the unbox box checked): the same screen as
 * BoxStepTwoFragment, whose presenter for identity 114 is UnBoxStepTwoPresenter.
 */
public class UnBoxStepTwoFragment extends BoxStepTwoFragment {

    @Override
    public int getIndentity() {
        return 114;
    }
}
