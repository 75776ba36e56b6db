/*
 * Builds the one fixed location used for camera captures: capture.jpg in the temp picture folder
 * under external storage. Each capture therefore overwrites the previous one.
 */
package com.beldano.umgrit.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.beldano.umgrit.R;

import java.io.File;

public class FileUtils {

    // 拍照保存的图片，放在临时图片文件夹里
    public static Uri getCurrentCapturePicture(Context context) {
        // The resource string is appended directly to the storage path, so it has to begin with a
        // path separator.
        String folder = Environment.getExternalStorageDirectory().getPath() + context.getString(R.string.pic_temp_path);
        return Uri.fromFile(new File(folder, "capture.jpg"));
    }
}
