/*
 * Static image helpers: rewriting thumbnail URLs, resolving picked URIs to file paths, reading QR
 * codes from image files with ZXing, building Glide RequestOptions, and turning files into Base64
 * text. URI resolution runs from getPathFromUri through the authority checks to getDataColumn,
 * which does the actual content resolver query. Photo upload text runs compressBitmapToBase64 →
 * decodeSampledBitmap → calculateInSampleSize. That is a two-pass decode that first reads only the
 * image bounds and then decodes a downsampled bitmap. The methods keep no state between calls.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.dravazo.voicecontroller.view.BlurTransformation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

public class ImageUtils {

    /**
     * Inserts a size tag before the last dot. For example, "a/b.jpg" gives "a/b_260_360.jpg" for
     * galleries and "a/b_320_180.jpg" otherwise. Null, empty, the literal text "null", or a URL
     * with no dot at all each give "".
     */
    public static String appendSizeSuffix(String url, boolean isGallery) {
        String finalUrl = "";
        if(url==null||url.equals("")||url.equals("null")){
            finalUrl = "";
        }else{
            int lastIndexOf = url.lastIndexOf(".");
            if (lastIndexOf == -1) {
                return finalUrl;
            }
            String spString = url.substring(0, lastIndexOf);
            String texString = url.substring(lastIndexOf, url.length());
            if (isGallery) {
                finalUrl = spString + "_260_360" + texString;
            } else {
                finalUrl = spString + "_320_180" + texString;
            }
        }
        return finalUrl;
    }

    /**
     * Resolves a picked Uri to a file-system path, or null when no branch matches. On API 19+,
     * document URIs are split by provider authority. Plain content URIs are queried directly, and
     * file URIs give their own path.
     */
    public static String getPathFromUri(final Context context, final Uri uri) {
        //判断版本是否在4.4以上
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        //如果是4.4及以上版本
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            //如果是documents类型的uri，则通过document id进行处理
            if (isExternalStorageDocument(uri)) {
                //返回externalstoragedocumenturi说明是外部存储上的文件
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:rest". For "primary:DCIM/a.jpg", split[0] is
                // "primary" and split[1] is "DCIM/a.jpg". Only the primary volume yields a path;
                // other volumes fall through to the final null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {//判断内容位置类型，如果是primary，则直接返回外部存储目录下的地址
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if(isDownloadsDocument(uri)){
                //返回downloadsdocumenturi说明是下载中的文件
                final String id = DocumentsContract.getDocumentId(uri);
                // Download ids are expected to be numeric; any other id returns null.
                final Uri contentUri;
                try {
                    // The numeric id becomes the last path segment of the public downloads URI.
                    // That row is then queried without a selection.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                //返回mediadocumenturi说明是媒体文件
                final String docId = DocumentsContract.getDocumentId(uri);
                // For "image:42", type is "image" and split[1] is "42". The "42" becomes the _id
                // selection argument against the matching MediaStore table.
                final String[] split = docId.split(":");
                final String type = split[0];
                // Stays null for media types other than image, video or audio, and null is then
                // returned.
                Uri contentUri = null;
                //判断类型类
                if ("image".equals(type)) {//如果是图片
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {//如果是视频
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {//如果是音频
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                //调用getdatacolumn方法返回文件路径值
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {//如果是content类型
            //判断是否是Google相册文件
            if (isGooglePhotosUri(uri)) {
                // For this photos authority the last path segment is returned as is, without a
                // query.
                return uri.getLastPathSegment();
            }
            //调用getdatacolumn方法返回文件路径值
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs need no query; their path part is already the file path.
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri){
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Queries only the DATA column of uri with the given selection and returns its value from the
     * first row. It returns null when the query gives no cursor or no rows. The finally block
     * closes the cursor on every path, including when getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context,Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            final int columnIndex = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 查询二维码信息
     *
     * @param path 二维码图片的文件路径
     */
    public static Result decodeQrCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            LogUtils.debug("scanningImage 1");
            // The hint tells the reader to decode the QR payload bytes as UTF-8 text.
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // decodeFile returns null for an unreadable file, and null is then returned.
            Bitmap scanBitmap = BitmapFactory.decodeFile(path);
            if (scanBitmap == null) {
                return null;
            }
            LogUtils.debug("scanningImage 2");
            // The array holds one int per pixel, width * height entries; a 1000x800 image needs
            // 800,000 ints. getPixels fills it row by row with a stride equal to the width, the
            // packed ARGB layout RGBLuminanceSource expects.
            int[] intArray = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
            LogUtils.debug("scanningImage 3");
            scanBitmap.getPixels(intArray, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
            LogUtils.debug("scanningImage 4");
            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), intArray);
            LogUtils.debug("scanningImage 5");
            // HybridBinarizer turns the luminance values into the black-and-white matrix
            // QRCodeReader decodes.
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            LogUtils.debug("scanningImage 6");
            QRCodeReader reader = new QRCodeReader();
            LogUtils.debug("scanningImage 7");

            Result result;
            try {
                // Not-found, checksum and format failures all end as null, so a caller cannot tell
                // "no QR code" apart from "unreadable QR code".
                result = reader.decode(bitmap, hints);
            } catch (NotFoundException e) {
                result = null;
                e.printStackTrace();
            } catch (ChecksumException e) {
                result = null;
                e.printStackTrace();
            } catch (FormatException e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 编码转换
     */
    public static String fixChineseCharset(String str) {
        // Only strings whose every char fits in ISO-8859-1 are changed. Their Latin-1 bytes are
        // re-decoded as GB2312, which recovers Chinese text whose GB2312 bytes had been read as
        // Latin-1. Pure ASCII comes back unchanged because both charsets agree on it. Strings with
        // any other char are returned untouched.
        if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
            try {
                //to ISO-8859-1 first
                byte[] tmp = str.getBytes("ISO-8859-1");
                //then to GB2312
                str = new String(tmp, "GB2312");
            } catch (UnsupportedEncodingException e) {
                // If a charset is unsupported, the result is an empty string rather than the
                // input.
                str = "";
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 获得最合适的ImageView的请求
     */
    public static RequestOptions getAdjustedRequestOptions(ImageView image, int defaultBg) {
        // Same as getSizedRequestOptions, except that it first turns on adjustViewBounds. That
        // setting affects the measured size and lets the view keep the image's aspect ratio.
        RequestOptions intrinsicSizeOptions = null;
        //to fit the image view size
        if(image != null) {
            image.setAdjustViewBounds(true);
            // UNSPECIFIED specs measure the view at its unconstrained size from its current
            // drawable and padding, and override then decodes at that size. Without a view, no
            // override is set and Glide sizes the image to its target. In both branches every
            // variant is cached on disk, and defaultBg serves as both placeholder and error image.
            image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = image.getMeasuredHeight();
            int width =  image.getMeasuredWidth();
            System.out.println("getDefaultBgRound width="+width+" height="+height);
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).override(width,height).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();

        } else {
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();
        }
        return intrinsicSizeOptions;
    }

    /**
     * 获得最合适的图片尺寸
     */
    public static RequestOptions getSizedRequestOptions(ImageView image, int defaultBg) {
        RequestOptions intrinsicSizeOptions = null;
        //to fit the image view size
        if(image != null) {
            image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = image.getMeasuredHeight();
            int width =  image.getMeasuredWidth();
            System.out.println("getDefaultBgRound width="+width+" height="+height);
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).override(width,height).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();

        } else {
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();
        }
        return intrinsicSizeOptions;
    }

    /**
     * The detail-picture options under the name some screens use (getAdjustedRequestOptions).
     */
    public static RequestOptions getDefaultOptions(ImageView image, int defaultBg) {
        return getAdjustedRequestOptions(image, defaultBg);
    }

    /**
     * The banner options under the names some screens use (getSizedRequestOptions).
     */
    public static RequestOptions getOptions(ImageView image, int defaultBg) {
        return getSizedRequestOptions(image, defaultBg);
    }

    /**
     * A third name for getSizedRequestOptions, returning the same options.
     */
    public static RequestOptions placeholderOptions(ImageView image, int defaultBg) {
        return getSizedRequestOptions(image, defaultBg);
    }

    /**
     * Whether the file at path decodes as a JPEG image.
     */
    public static boolean isJpegFile(String path) {
        // A bounds-only decode reads the header and sets outMimeType without allocating pixels. A
        // missing or undecodable file leaves outMimeType null, which gives false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return "image/jpeg".equals(options.outMimeType);
    }

    /**
     * 添加模糊效果
     */
    public static RequestOptions getBlurRequestOptions(ImageView image, int defaultBg) {
        // Both branches build identical options, so the image argument does not affect the result.
        // The blur is applied as a Glide transformation to the loaded image, with defaultBg as
        // placeholder and error image.
        RequestOptions intrinsicSizeOptions = null;
        if(image != null) {
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).transform(new BlurTransformation(20)).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();
        } else {
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).transform(new BlurTransformation(20)).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate();
        }
        return intrinsicSizeOptions;
    }

    /**
     * 设置圆角图片
     */
    public static RequestOptions getCircleRequestOptions(ImageView image, int defaultBg) {
        RequestOptions intrinsicSizeOptions = null;
        //to fit the image view size
        if(image != null) {
            image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = image.getMeasuredHeight();
            int width =  image.getMeasuredWidth();
            System.out.println("getDefaultBgRound width="+width+" height="+height);
            // circleCrop is chained after override, so the crop is taken from the image already
            // sized to the measured view.
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).override(width,height).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate().circleCrop();

        } else {
            intrinsicSizeOptions = new RequestOptions().placeholder(defaultBg).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultBg).dontAnimate().circleCrop();
        }
        return intrinsicSizeOptions;
    }

    /**
     * 将文件内容转化为Base64字符串
     */
    public static String encodeFileToBase64(String url) {
        // Reads the whole file into one buffer sized by available() and Base64-encodes it. Returns
        // null for an empty url or on any exception, and the stream is closed in finally either
        // way.
        String base64Value = null;
        if (!TextUtils.isEmpty(url)) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(url);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                base64Value = Base64.encodeToString(buffer, Base64.NO_CLOSE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return base64Value;
    }

    /**
     * Downsamples to the screen size, then encodes JPEG at quality 40. A Context that is not an
     * Activity throws; a file that can't be decoded gives an empty string (no image bytes).
     */
    public static String compressBitmapToBase64(Context context, String filePath) {

        Log.i("test", "filePath= " + filePath);

        Bitmap bm = decodeSampledBitmap(context, filePath);

        Log.i("test", "bm= " + bm);
        if (bm == null) {
            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);

        // The logged figure is the decoded bitmap's memory footprint, not the length of the
        // compressed JPEG bytes.
        Log.i("test", "getBitmapSize(bm); " + getBitmapSize2(bm));

        byte[] bytes = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks into the output, unlike NO_WRAP.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * First pass: with inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
     * outHeight. The sample size is derived from those and the screen's pixel size, and the second
     * pass decodes for real. Casting the context to Activity throws ClassCastException for any
     * other Context.
     */
    public static Bitmap decodeSampledBitmap(Context context, String filePath) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when both sides fit, otherwise the smaller of the two rounded ratios. Example: a
     * 4000x3000 (width x height) photo on a 1080x1920 screen gives heightRatio round(1.56) = 2 and
     * widthRatio round(3.70) = 4. The result is 2, so the photo decodes at about 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Bitmap memory size chosen by API level. API 19+ uses getAllocationByteCount, which can
     * exceed the pixel data when a bitmap reuses a larger buffer. API 12+ uses getByteCount, and
     * older versions use row bytes times height.
     */
    public static int getBitmapSize2(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { //API 12
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


}
