/*
 * Shrinks one image file into a JPEG. The constructor reads only the image's bounds, plus EXIF
 * data for .jpg and .jpeg paths. compress then takes a decode sample size from those bounds,
 * decodes the downsampled bitmap, turns it upright using the EXIF orientation, and writes it at
 * quality to the output file. Each instance serves one source and output pair.
 */
package com.dravazo.voicecontroller.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressor {
    private int width;
    private int height;
    private String sourcePath;
    private File outputFile;
    private ExifInterface exifInfo;
    /** JPEG quality of the output, set by ImageCompressor2. */
    int quality = 60;

    /**
     * 1. 获取图片尺寸信息
     * 2. 如果为JPEG，获取图片Exif/EXIF_ORIENTATION_*参数信息
     */
    ImageCompressor(String sourcePath, File outputFile) throws IOException {
        // EXIF is read only for paths with a JPEG extension; other formats leave exifInfo null,
        // which skips rotation later. A failing read throws IOException out of the constructor.
        if (ImageUtils.isJpegFile(sourcePath))
            exifInfo = new ExifInterface(sourcePath);
        this.outputFile = outputFile;
        this.sourcePath = sourcePath;
        //获取图片尺寸
        BitmapFactory.Options outOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight. If decoding fails, both are -1, which later gives a sample size of 1.
        outOptions.inJustDecodeBounds = true;
        outOptions.inSampleSize = 1;
        BitmapFactory.decodeFile(sourcePath, outOptions);
        width = outOptions.outWidth;
        height = outOptions.outHeight;
    }


    /**
     * BitmapFactory rounds the returned factor down to a power of two when decoding.
     */
    private int calculateSampleSize() {
        final int MIN_LONG_SIDE = 1280;
        final double MIN_SQUARE = 1664;
        final double MAX_SQUARE = 4990;
        final double MAX_WIDTH = 10240;
        int sampleSize = 1;
        //奇数宽高补为偶数
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float ratio = (float) shortSide / longSide;
        // Near-square images: 4000x3000 (ratio 0.75) gives 2, 6000x4000 gives 4, and a long side
        // of 12000 gives 12000/1280 = 9 by integer division. A long side below 1664 keeps 1.
        if (ratio <= 1.0 && ratio > 0.5625) {
            if (longSide >= MIN_SQUARE) {
                if (longSide >= MIN_SQUARE && longSide < MAX_SQUARE)
                    sampleSize = 2;
                else if (longSide > MAX_SQUARE && longSide < MAX_WIDTH)
                    sampleSize = 4;
                else
                    sampleSize = longSide / MIN_LONG_SIDE == 0 ? 1 : longSide / MIN_LONG_SIDE;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            // E.g. 1920x1080 gives 1920/1280 = 1, so the image decodes at full size.
            sampleSize = longSide / MIN_LONG_SIDE == 0 ? 1 : longSide / MIN_LONG_SIDE;
        } else {
            // Elongated images: 6000x1500 has ratio 0.25, so 6000 / (1280/0.25 = 5120) = 1.17,
            // rounded up to 2.
            sampleSize = (int) Math.ceil(longSide / ((double) MIN_LONG_SIDE / ratio));
        }
        return sampleSize;

    }

    /**
     * 处理不同方向的jpeg图片
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        if (exifInfo != null) {
            Matrix matrix = new Matrix();
            int rotation = 0;
            switch (exifInfo.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            // Mirrored EXIF orientations match no case and keep rotation 0, so they are not
            // corrected.
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }


    /**
     * Decodes, rotates and writes JPEG at the set quality to outputFile, replacing its contents, then
     * recycles the bitmap.
     */
    File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the width and height set by the constructor, so it must run before decoding.
        options.inSampleSize = calculateSampleSize();

        //打开压缩到指定大小Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);

        //旋转Bitmap对象
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap = rotateBitmap(bitmap);
        // The whole JPEG is encoded into memory first. The bitmap is recycled right afterwards and
        // must not be used again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        bitmap.recycle();
        //写出到指定目录下
        FileOutputStream fos = new FileOutputStream(outputFile);
        // The finally block closes the file stream even when writing fails; the IOException still
        // reaches the caller.
        try {
            fos.write(stream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        stream.close();
        //返回当前文件对象
        return outputFile;
    }

}
