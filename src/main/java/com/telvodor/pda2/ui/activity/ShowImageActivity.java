/*
 * Shows one image full-screen in a zoomable PhotoView, and closes on a tap or Back without a
 * transition animation. onCreate reads the image address from the launching intent's "Url" extra
 * and hands it to ImageLoader, or shows an error image when there is none.
 */
package com.telvodor.pda2.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.view.PhotoView;

import app.click.DebouncedClickListener;
import app.image.ImageLoader;

public class ShowImageActivity extends BaseActivity2 {

    @BindView(R.id.img_1)
    PhotoView mPhotoView;
    @BindView(R.id.parent_1)
    FrameLayout mParent;
    private String imageUrl;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish and overridePendingTransition(0, 0) drop the closing animation. The tap handler
        // below does the same.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("Url");
        }

        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPhotoView.enable();

        // A missing extras bundle or "Url" key leaves imageUrl null, so the error image is shown
        // instead of loading anything.
        if (imageUrl != null) {
            ImageLoader.getInstance().loadImage(this, imageUrl, mPhotoView);
        } else
            mPhotoView.setImageResource(R.mipmap.error);

        mPhotoView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick() {
                ShowImageActivity.this.finish();
                ShowImageActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.ShowImagePresenter";
    }
}
