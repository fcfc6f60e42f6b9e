/*
 * Lets a page choose its success and error ringtones. A fixed list of rings is built, and the view
 * switches between editing the success sound (type 0) and the error sound (type 1). Tapping a ring
 * plays it, stores its source in the repository under a key derived from the page key, and
 * refreshes the marks. selected marks the ring of the sound being edited; checked marks the ring
 * the other sound uses. A ring taken by the other sound cannot be picked, except sources 0 and
 * 100, which both may share.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Ring;
import com.telvodor.pda2.library.view.IWarningRingView;

import java.util.ArrayList;
import java.util.List;

public class WarningRingPresenter extends BasePresenter2<IWarningRingView> implements IPresenter {
    /**
     * Null until init or initWithData builds a fresh list.
     */
    private List<Ring> rings = null;
    private String pageKey = "";

    private int suceessRing = -1;//-1代表没设置,其它值为已设置铃声的source
    private int errorRing = -1;//-1代表没设置,其它值为已设置铃声的source

    private String successKey = "";
    private String errorKey = "";
    /**
     * 0 means the success sound is being edited, any other value the error sound; starts at 0.
     */
    int type = 0;

    public WarningRingPresenter(IWarningRingView warningRingView) {
        super(warningRingView);
    }

    /**
     * 获得本地铃声
     */
    private void getRings() {
        // Each source is passed unchanged to playSound and stored; list order fixes the row index
        // onClick receives.
        Ring ring = new Ring();
        ring.name = getString(R.string.p_nothing);
        ring.source = 0;
        // Appends to rings, so every caller creates a new list first; calling it twice on one list
        // would duplicate every entry.
        rings.add(ring);
        Ring ring1 = new Ring();
        ring1.name = getString(R.string.warning_ring_f_sound_one);
        ring1.source = 7;
        rings.add(ring1);
        Ring ring2 = new Ring();
        ring2.name = getString(R.string.warning_ring_f_sound_two);
        ring2.source = 8;
        rings.add(ring2);
        Ring ring3 = new Ring();
        ring3.name = getString(R.string.warning_ring_f_sound_three);
        ring3.source = 9;
        rings.add(ring3);
        Ring ring4 = new Ring();
        ring4.name = getString(R.string.warning_ring_f_sound_four);
        ring4.source = 10;
        rings.add(ring4);
        Ring ring5 = new Ring();
        ring5.name = getString(R.string.warning_ring_f_sound_five);
        ring5.source = 11;
        rings.add(ring5);
        Ring ring6 = new Ring();
        ring6.name = getString(R.string.warning_ring_f_sound_six);
        ring6.source = 12;
        rings.add(ring6);
        Ring ring7 = new Ring();
        ring7.name = getString(R.string.warning_ring_f_sound_seven);
        ring7.source = 13;
        rings.add(ring7);
        Ring ring8 = new Ring();
        ring8.name = getString(R.string.warning_ring_f_voice_cues);
        ring8.source = 100;
        rings.add(ring8);
    }

    /**
     * 刷新列表信息
     */
    private void refrashList() {
        // When both sounds use one source, that row gets only selected, because the else-if skips
        // checked; e.g. type 0 with both set to 100 marks row 100 selected only.
        if (type == 0) {
            for (int i = 0; i < rings.size(); i++) {
                rings.get(i).selected = false;
                rings.get(i).checked = false;
                if (rings.get(i).source == suceessRing) {
                    rings.get(i).selected = true;
                } else if (rings.get(i).source == errorRing) {
                    rings.get(i).checked = true;
                }
            }
        } else {
            for (int i = 0; i < rings.size(); i++) {
                rings.get(i).selected = false;
                rings.get(i).checked = false;
                if (rings.get(i).source == errorRing) {
                    rings.get(i).selected = true;
                } else if (rings.get(i).source == suceessRing) {
                    rings.get(i).checked = true;
                }
            }
        }
        mView.refrashList();
    }

    /**
     * 保存已设置的铃声
     */
    private void saveRing(int source) {

        // Only the key of the sound being edited is written.
        if (type == 0) {
            mRepository.putInt(successKey, source);
        } else {
            mRepository.putInt(errorKey, source);
        }

    }

    @Override
    public void init() {
        rings = new ArrayList<>();
        getRings();
        pageKey = "";
        mView.initialValue(rings);
    }

    @Override
    public void initWithData(Bundle data) {
        pageKey = data.getString("pageKey", "");
        // Example: pageKey "scan" gives keys "PAGE_scan_SUCCESS" and "PAGE_scan_ERROR"; a missing
        // pageKey gives "PAGE__SUCCESS".
        successKey = "PAGE_" + pageKey + "_SUCCESS";
        errorKey = "PAGE_" + pageKey + "_ERROR";
        // Default -1 matches the field's "not set" value when nothing was saved.
        suceessRing = mRepository.getInt(successKey, -1);
        errorRing = mRepository.getInt(errorKey, -1);

        rings = new ArrayList<>();
        getRings();
        mView.initialValue(rings);
    }

    @Override
    public void onClick(int index, String s) {
        if (index == 1) {  //切换两种声音的
            // Any text other than the success-tips string switches to editing the error sound.
            if (s.equals(getString(R.string.p_success_tips))) {
                type = 0;
            } else {
                type = 1;
            }
            refrashList();

        } else if (index == 2) {  //点击列表项
            // s holds the row index as text; non-numeric text throws NumberFormatException and an
            // index outside rings throws IndexOutOfBoundsException.
            int i = Integer.parseInt(s);

            // The toast names the sound that already owns the ring: while editing success (type 0)
            // it names the error tips, and the reverse.
            if (rings.get(i).checked && rings.get(i).source != 0 && rings.get(i).source != 100) {
                mView.toast(getString(R.string.warning_ring_f_ringtone_set_to) + getString(type == 0 ? R.string.p_error_tips : R.string.p_success_tips));
                return;
            } else {

                // The field is updated before refrashList so the new choice is marked immediately.
                if (type == 0) {
                    suceessRing = rings.get(i).source;
                } else {
                    errorRing = rings.get(i).source;
                }
                // Plays the chosen sound, persists it, then redraws the marks, in that order.
                mView.playSound(rings.get(i).source);
                saveRing(rings.get(i).source);
                refrashList();
            }
        }

    }


}
