package com.telvodor.zxing;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The crop of one YUV preview frame, taken as (data, dataWidth, dataHeight, left, top, width,
 * height), not mirrored. Reading is done by zxing's own PlanarYUVLuminanceSource.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final com.google.zxing.PlanarYUVLuminanceSource source;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        this.source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
                left, top, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /**
     * The crop as an opaque grey image.
     */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        byte[] luminance = getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = luminance[i] & 0xff;
            pixels[i] = 0xff000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
