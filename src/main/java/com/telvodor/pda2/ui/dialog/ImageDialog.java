/*
 * Shows one image from a URL in a full-screen translucent dialog that closes when either the image
 * or the back area is tapped.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvodor.pda2.R;

import app.image.ImageLoader;

public class ImageDialog extends Dialog {

    private String imageUrl;
    private Context context;

    public ImageDialog(Context context, String imageUrl) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    private void onImageClick(View view) {
        this.dismiss();
    }

    private void onBackClick(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image);
        ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        imageView.setOnClickListener(this::onImageClick);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this::onBackClick);

        // Loading starts in onCreate, which runs on the first show, so the URL is fetched then
        // rather than at construction, using the context given to the constructor.
        ImageLoader.getInstance().loadImage(context, imageUrl, imageView);
    }
}
