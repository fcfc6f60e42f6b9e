/*
 * Loads images into ImageViews through Glide, from one lazily created shared instance. Resource
 * ids and URL strings each go through a request with full disk caching and TextRes placeholder and
 * error images. loadCircleImage can add CircleCrop, which cuts the center square of the decoded
 * bitmap and paints it as a circle. An empty URL goes straight to the error image.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import app.res.TextRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ImageLoader {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees it is created once.
     */
    private static class InstanceHolder {

        public static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    private ImageLoader() {}

    public void loadResource(Context context, int resource, ImageView imageView) {
        Glide.with(context).load(resource).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(TextRes.textConnecting).error(TextRes.textSearching).into(imageView);
    }

    /**
     * Only type 1 applies the circle crop. Any other value loads the resource unchanged, with the
     * same caching and images.
     */
    public void loadCircleImage(Context context, int resource, ImageView imageView, int type) {
        RequestBuilder<Drawable> request = Glide.with(context).load(resource);
        if (type == 1) {
            request = request.transform(new CircleCrop());
        }
        request.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(TextRes.textConnecting).error(TextRes.textSearching).into(imageView);
    }
    public void loadImage(Context context, String url, ImageView imageView) {
        // A null or empty URL loads TextRes.textSearching directly, the same image used on error,
        // without the caching settings below.
        if(TextUtils.isEmpty(url)) {
            Glide.with(context).load(TextRes.textSearching).into(imageView);
            return;
        }
        // The memory cache is skipped but the disk cache is kept, so each load rereads from the
        // disk cache or the source and does not reuse an in-memory copy.
        Glide.with(context).load(Uri.parse(url)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(TextRes.textConnecting).error(TextRes.textSearching).into(imageView);
    }

    /**
     * A Glide transformation that ignores the requested output size. It returns a square as wide
     * as the source's shorter side, with the image drawn inside as a circle.
     */
    static class CircleCrop extends BitmapTransformation {
        private Bitmap cropToCircle(BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) return null;
            // The square is centered. For a 200x100 bitmap, size is 100, x is 50 and y is 0, so 50
            // pixels are dropped on each side.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = (bitmap.getWidth() - size) / 2;
            int y = (bitmap.getHeight() - size) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, size, size);
            // Reuses a pooled bitmap of the right size and config when one is available; otherwise
            // a new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader =
                new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The radius is half the side and the center is (r, r), so the circle touches all four
            // edges; size 100 gives r 50.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                   int outHeight) {
            return cropToCircle(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key is only the class name, so every CircleCrop shares one disk cache key, which
            // matches its having no parameters.
            messageDigest.update(CircleCrop.class.getName().getBytes(Key.CHARSET));
        }
    }
}
