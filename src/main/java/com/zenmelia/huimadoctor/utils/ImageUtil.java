package com.zenmelia.huimadoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {
    private static final int MAX_SIDE = 1280;

    /** The file path of a file: or media content: URI, null if it has none. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            // no _data column (documents provider)
        }
        return null;
    }

    /** Like getRealPathFromURI; a picked document with no file path is copied into the cache folder first. */
    public static String getPath(Context context, Uri uri) {
        String path = getRealPathFromURI(uri, context);
        if (path != null) {
            return path;
        }
        File f = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return f.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The system crop screen: square, written to out (a file Uri's folder is made first, as takePhoto does). */
    public static Intent cropImage(Activity activity, Uri in, Uri out) {
        if ("file".equals(out.getScheme())) {
            new File(out.getPath()).getParentFile().mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /** The camera, writing the picture to filePath. */
    public static Intent takePhoto(Activity activity, String filePath) {
        File f = new File(filePath);
        f.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /** The picture scaled down by a power of two until its longer side is at most 1280 px; null if unreadable. */
    public static Bitmap compressBySize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Writes the bitmap as JPEG (quality 80), creating the folder. */
    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
