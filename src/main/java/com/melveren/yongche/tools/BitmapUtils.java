/*
 * Decodes local photos at reduced size, turns bitmaps into one-line Base64 JPEG strings for
 * upload, and builds map-marker icons by copying a drawable resource and drawing centred text on
 * it. Every marker method goes through drawText, which uses getBitmap to turn any drawable (bitmap
 * or XML) into a bitmap. The decode and Base64 methods are each reached through several aliases
 * that all call one shared method. Nothing is cached, so each call creates new bitmaps.
 */
package com.melveren.yongche.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.melveren.yongche.R;

import java.io.ByteArrayOutputStream;

/**
 * 概述：图片工具：按尺寸采样解码照片、转Base64上传，以及地图标记图标（底图上画数量或名称）
 */
public class BitmapUtils {

    /** 上传照片的JPEG质量 */
    private static final int JPEG_QUALITY = 80;

    // ---------------------------------------------------------------- decode

    /**
     * 按reqWidth x reqHeight采样解码本地图片（采样率取2的幂，解出的图不小于要求的尺寸），
     * 文件不存在或无法解码时为null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        // First pass reads only the image size without allocating pixels; the second pass decodes
        // with the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves the bounds at zero or below, so it returns null
        // before any full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A non-positive requested size disables downsampling and decodes at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while a further halving would still meet both requested sizes. Example:
        // 4000x3000 with request 1000x750 gives 2 (2000x1500), then 4 (1000x750), and stops before
        // 8 (500 is below 1000), so it returns 4.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * decodeBitmap, loadScaledBitmap and compressBitmap are aliases; they do not compress, they
     * only sample-decode.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    // ---------------------------------------------------------------- Base64

    /**
     * JPEG（质量80）后Base64编码（不换行），bitmap为null时为空串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 JPEG; NO_WRAP keeps the Base64 text on a single line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Aliases of bitmapToBase64 with the same null-to-empty-string behaviour.
     */
    public static String encodeToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    public static String toBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    public static String bitmapToString(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    // ---------------------------------------------------------------- resources

    /**
     * 资源图片（png或xml）转为Bitmap
     */
    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // A bitmap drawable hands back its own bitmap; callers that draw on it must copy first, as
        // drawText does.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the size is clamped to at least 1
        // pixel for createBitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------- map markers

    /**
     * 在底图中央画文字：聚合点上的数量或城市名
     *
     * @param colorRes 文字颜色资源
     */
    public static Bitmap createCountBitmap(String text, Context context, int drawableRes, int colorRes) {
        // The colour resource is resolved here; drawText takes a resolved colour value.
        return drawText(context, drawableRes, text, context.getResources().getColor(colorRes));
    }

    /**
     * 在底图中央画行政区名称
     */
    public static Bitmap createGradeBitmap(String text, Context context, int drawableRes, int colorRes) {
        return drawText(context, drawableRes, text, context.getResources().getColor(colorRes));
    }

    /**
     * 充电站图标：底图上画可用桩数（白字）
     */
    public static Bitmap getCountBitmap(Context context, int count, int drawableRes) {
        return drawText(context, drawableRes, String.valueOf(count), context.getResources().getColor(R.color.white));
    }

    /**
     * 网点图标：底图上画"车辆数/总数"（白字）
     */
    public static Bitmap createBitmap(int cars, int total, Context context, int drawableRes) {
        // Example: 3 cars of 10 draws "3/10".
        return drawText(context, drawableRes, cars + "/" + total, context.getResources().getColor(R.color.white));
    }

    /**
     * 分时网点图标（未选中）：网点底图上画可用车辆数。所有网点类型（typeCode）用同一底图。
     */
    public static Bitmap getCarIcon(Context context, String typeCode, int cars) {
        return drawText(context, R.drawable.wangdian1, String.valueOf(cars), context.getResources().getColor(R.color.white));
    }

    /**
     * 分时网点图标（选中）：选中底图上画可用车辆数。所有网点类型（typeCode）用同一底图。
     */
    public static Bitmap getSelectedCarIcon(Context context, String typeCode, int cars) {
        return drawText(context, R.drawable.common_share_selected, String.valueOf(cars),
                context.getResources().getColor(R.color.white));
    }

    /**
     * 选中网点车辆数变化后的新图标，与getSelectedCarIcon相同
     */
    public static Bitmap createMarkerBitmap(Context context, String typeCode, int cars) {
        // Gives the same icon as getSelectedCarIcon, so updating a selected marker's count keeps
        // the selected look.
        return getSelectedCarIcon(context, typeCode, cars);
    }

    /**
     * 底图复制一份后在中央画一行粗体文字，字号为图高的三分之一，太宽时缩小到图宽的80%以内
     */
    private static Bitmap drawText(Context context, int drawableRes, String text, int color) {
        Bitmap background = getBitmap(context, drawableRes);
        // A mutable copy is drawn on so the resource's bitmap is never changed.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        // Null or empty text gives the plain copied background.
        if (text == null || text.length() == 0) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Example: a 90 px high image starts at size 30; on an image 80 px wide the limit is 64,
        // so text measuring 80 is shrunk to 30 * 64 / 80 = 24.
        float textSize = bitmap.getHeight() / 3f;
        paint.setTextSize(textSize);
        float maxWidth = bitmap.getWidth() * 0.8f;
        float width = paint.measureText(text);
        if (width > maxWidth && width > 0) {
            paint.setTextSize(textSize * maxWidth / width);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // With CENTER alignment x is the horizontal middle of the text.
        float x = bitmap.getWidth() / 2f;
        // exactCenterY of the glyph bounds is negative (above the baseline), so subtracting it
        // lowers the baseline until the glyphs sit centred vertically.
        float y = bitmap.getHeight() / 2f - bounds.exactCenterY();
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }
}
