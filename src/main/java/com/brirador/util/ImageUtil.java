package com.brirador.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Bitmap helpers for shared receipts.
 */
public class ImageUtil {

    /**
     * A copy of the image on white with the title written above it and the banner below it, both
     * centred in the app's font.
     */
    public static Bitmap title(Context context, Bitmap image, String title, String banner) {
        int band = Math.max(image.getHeight() / 8, 24);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(IndigoUtil.yekanFace(context));
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(band / 2f);
        int width = (int) Math.max(image.getWidth(), Math.max(paint.measureText(title), paint.measureText(banner)) + band);

        Bitmap out = Bitmap.createBitmap(width, image.getHeight() + 2 * band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, (width - image.getWidth()) / 2f, band, null);
        float baseline = (band - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(title, width / 2f, baseline, paint);
        canvas.drawText(banner, width / 2f, band + image.getHeight() + baseline, paint);
        return out;
    }
}
