/*
 * Scales bitmaps down to fit a target box and writes them to files. compressBitmapToFile computes
 * one uniform scale with ComputeScaledSize, applies it through a Matrix copy and retries on
 * OutOfMemoryError. It then hands the result to saveBitmap, which writes JPEG through
 * saveBitmapAs. saveBitmapAs recycles the bitmap after writing, so a bitmap passed in must not be
 * drawn afterwards.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.selravo.wjz.common.AppLog;

import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * 压缩图片到要求尺寸内
     */
    public static final boolean compressBitmapToFile(Bitmap bitmap, String targetPath,
                                                     float ww, float hh,int retry,
                                                     int quality) {
        // A null bitmap skips scaling, and saveBitmap then returns false. Each attempt bumps
        // retry, and an OutOfMemoryError recurses while retry is at most 3. So a call with retry 0
        // tries up to four times, and after the last failure the unscaled bitmap is saved.
        if(bitmap!=null){
            ScaleResult scaleResult = ComputeScaledSize(bitmap.getWidth(),bitmap.getHeight(),ww,hh,0);
            // Width is 0 only when the scaled width truncates to zero, as for a zero-width bitmap;
            // then no copy is made.
            if (scaleResult.width != 0) {
                // 失败重试
                retry++;
                try {
                    AppLog.log("CompressImage", "压缩图片第 " + retry + " 次");
                    if (bitmap != null) {
                        // The local bitmap is replaced by the scaled copy. When scale is 1,
                        // Bitmap.createBitmap may hand back the same object.
                        bitmap = createBitmapWithMatrix(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight()
                                ,scaleResult.matrix,false);
                        AppLog.log("CompressImage", "压缩图片第 " + retry + " 次成功");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (retry <= 3) {
                        return compressBitmapToFile(bitmap, targetPath, ww, hh, retry, quality);
                    }
                }
            }
            AppLog.log("CompressImage", "压缩图片第 " + retry + " 次成功");
        }
        return saveBitmap(bitmap, targetPath, quality);
    }

    public static final boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveBitmapAs(bitmap, path, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Returns what Bitmap.compress reported. Exceptions from opening, flushing or closing the
     * stream are printed, not thrown. A null bitmap returns false without creating the file.
     */
    public static final boolean saveBitmapAs(Bitmap bitmap, String path, int quality,
                                             Bitmap.CompressFormat compressFormat) {
        boolean result = false;
        if (bitmap != null) {
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(path);
                result = bitmap.compress(compressFormat, quality, output);
                output.flush();
                // Recycling follows compress and flush whatever compress returned. It is skipped
                // only when an exception was thrown before this point.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (Exception e) {
                    AppLog.log("CompressImage", "关闭流错误");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static final Bitmap createBitmapWithMatrix(Bitmap source, int x, int y, int width,
                                                      int height, Matrix matrix, boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
    }

    /**
     * Fits the box with one factor for both axes and only ever shrinks: when either ratio is below
     * 1 the smaller ratio wins, otherwise scale is 1. Example: 2000 by 1000 with ww 800 and hh 800
     * gives dw 0.8 and dh 0.4; minScale 0.4 is positive, so scale is 0.4 and the result is 800 by
     * 400. Angles 90 and 270 swap width and height first, and the matrix scales before it rotates.
     */
    private static final ScaleResult ComputeScaledSize(int width, int height, float ww, float hh,
                                                             int angle)
    {
        Size result = new Size();

        float dw;
        float dh;
        if (angle == 90 || angle == 270) {
            dw = hh / width;
            dh = ww / height;
            result.width = height;
            result.height = width;

        } else {
            dw = hh / height;
            dh = ww / width;
            result.width = width;
            result.height = height;
        }

        ScaleResult scaleResult = new ScaleResult();
        scaleResult.matrix = new Matrix();

        //以最小比例作为基准进行等比缩放
        float scale = 1;
        float minScale = dw - dh;

        //当宽度需要缩放到最小尺寸,或高度需要缩放到最小尺寸
        if((dw < 1) || (dh < 1)) {
            //需要同时压缩宽度和高度；选取压缩比例较大的；
            if(minScale>0) {
                scale = dh;
            }else {
                scale = dw;
            }
        }
        //当宽度和高度都不需要缩放到最小尺寸时，则不压缩图片
        else
            scale = 1;

        scaleResult.width = (int) (result.width * scale);
        scaleResult.height = (int) (result.height * scale);
        scaleResult.matrix.setScale(scale, scale);
        scaleResult.matrix.postRotate(angle);
        return scaleResult;
    }

    private static class Size {
        int width;
        int height;
    }

    private static class ScaleResult extends Size {
        Matrix matrix;
    }
}
