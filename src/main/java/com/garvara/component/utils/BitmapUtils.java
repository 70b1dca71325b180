/*
 * Helpers that compress a Bitmap into an encoded byte array and turn a Bitmap upright according to
 * the EXIF orientation stored with its image file. The path-based rotateBitmapByExif opens the
 * EXIF data and hands it to the ExifInterface overload, which maps the orientation tag to an angle
 * and calls rotateBitmap. rotateBitmap draws the source into a new bitmap through a rotated Canvas
 * and recycles the source, so callers must use only the returned bitmap afterwards.
 */
package com.garvara.component.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        // Bitmaps with an alpha channel go to PNG so transparency survives; the others go to JPEG,
        // both at quality 90.
        return compressToBytes(bitmap, 90, bitmap.hasAlpha() ? CompressFormat.PNG : CompressFormat.JPEG);
    }

    public static byte[] compressToBytes(Bitmap bitmap, CompressFormat format) {
        return compressToBytes(bitmap, 90, format);
    }

    public static byte[] compressToBytes(Bitmap bitmap, int quality, CompressFormat format) {
        // The 64 KiB is only the starting capacity; the stream grows as the compressed data needs.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(65536);
        bitmap.compress(format, quality, outStream);
        return outStream.toByteArray();
    }

    /**
     * 根据图片Exif旋转方向信息旋转图片
     *
     * @param fromPath 原始位图路径
     */
    public static Bitmap rotateBitmapByExif(Bitmap sorceBmp, String fromPath) {
        if (sorceBmp == null || TextUtils.isEmpty(fromPath)) {
            return sorceBmp;
        }
        ExifInterface exifInterface = null;
        // Any failure while opening the EXIF data is swallowed, leaving exifInterface null so the
        // source comes back unrotated.
        try {
            File exifFile = new File(fromPath);
            if (exifFile.exists()) {
                exifInterface = new ExifInterface(fromPath);
            }
        } catch (Throwable e) {
        }
        if (exifInterface != null) {
            return rotateBitmapByExif(sorceBmp, exifInterface);
        } else {
            return sorceBmp;
        }
    }

    /**
     * 根据图片Exif旋转方向信息旋转图片
     *
     * @param exifInterface from {@link android.media.ExifInterface ExifInterface.class}
     */
    public static Bitmap rotateBitmapByExif(Bitmap sourceBmp, ExifInterface exifInterface) {
        if (sourceBmp == null || exifInterface == null) {
            return sourceBmp;
        }
        int angle = 0;
        // A missing tag reads as 0; that value and every orientation other than the three plain
        // rotations fall to the default and keep angle 0, so the bitmap is returned as is.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            default:
                break;
        }

        return rotateBitmap(sourceBmp, angle);
    }

    /**
     * @param src   原始图片
     * @param angle 旋转的角度
     * @return 如果旋转成功，则返回的Bitmap是一个新的，此时原始的Bitmap已被回收;如果替换未成功，则原样返回src的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap src, int angle) {
        // Whole turns drop out here, e.g. 450 becomes 90 and 360 becomes 0, which returns src
        // untouched.
        int degree = angle % 360;
        if (degree == 0) {
            return src;
        }
        // 左右交换宽高
        boolean crossEdge = ((degree > 45 && degree < 135) || (degree > 225 && degree < 315));
        Bitmap rotatedBitmap = null;
        int outW = crossEdge ? src.getHeight() : src.getWidth();
        int outH = crossEdge ? src.getWidth() : src.getHeight();
        try {
            rotatedBitmap = Bitmap.createBitmap(outW, outH, src.getConfig());
        } catch (Throwable e) {
        }
        // If the new bitmap can't be allocated, src is returned and is not recycled.
        if (rotatedBitmap == null || rotatedBitmap == src) {
            // 创建失败时原样返回src
            return src;
        }

        Canvas canvas = new Canvas(rotatedBitmap);
        // Shifts the canvas so the source and output centers line up: for 400x300 at 90 degrees,
        // offsetW is (300-400)/2 = -50 and offsetH is (400-300)/2 = 50.
        int offsetW = (outW - src.getWidth()) / 2;
        int offsetH = (outH - src.getHeight()) / 2;
        if (offsetW != 0 || offsetH != 0) {
            // 中心点对齐
            canvas.translate(offsetW, offsetH);
        }

        // Rotating about the source center, after the translate, keeps the turned image inside the
        // output bounds.
        canvas.rotate(degree, src.getWidth() / 2, src.getHeight() / 2);
        canvas.drawBitmap(src, 0, 0, null);
        // The source is recycled once drawn, so it must not be used by the caller again.
        src.recycle();
        return rotatedBitmap;
    }
}
