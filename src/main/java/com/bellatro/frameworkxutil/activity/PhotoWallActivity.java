/*
 * Obtains one image file for the caller, either by launching a camera app that writes straight
 * into a prepared file or by letting the user pick from the media gallery and copying that image
 * into the same file. onCreate prepares the target file and starts the chosen app,
 * onSaveInstanceState keeps the file path across recreation, and onActivityResult checks the
 * outcome, copies gallery picks through copy, and finishes with either the path or a cancel. The
 * activity shows no layout of its own.
 */
package com.bellatro.frameworkxutil.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取一张图片: photo_or_carema 为 1 时拍照, 否则从相册选. 照片存到 carema 目录下,
 * 路径以 String[] 放在结果的 "photo_result" 里
 */
public class PhotoWallActivity extends Activity
{
    /**
     * These double as the request codes passed to startActivityForResult and as the values
     * compared with the photo_or_carema extra, so only the value 1 selects the camera.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Target of both paths: the camera writes into it directly and album picks are copied into it,
     * so its length shows whether an image arrived.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A saved state only exists after an earlier instance ran onCreate and launched the
        // picker, so only the target path is restored and the pending result is awaited instead of
        // starting a second picker.
        if (savedInstanceState != null)
        {
            photoFile = new File(savedInstanceState.getString("photo_file"));
            return;
        }
        String dir = getIntent().getStringExtra("carema");
        // Without a carema extra the file goes to the app cache directory, and the millisecond
        // timestamp keeps successive names distinct.
        photoFile = new File(dir != null ? dir : getCacheDir().getAbsolutePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent;
        int request;
        if (getIntent().getIntExtra("photo_or_carema", REQUEST_ALBUM) == REQUEST_CAMERA)
        {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app runs in another process, so the file is shared as a content URI; the
            // authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            request = REQUEST_CAMERA;
        } else
        {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            request = REQUEST_ALBUM;
        }
        // Starting an intent no installed app can handle would throw, so the user is told and the
        // activity closes without setting a result, which the caller receives as cancelled.
        if (intent.resolveActivity(getPackageManager()) == null)
        {
            Toast.makeText(this, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, request);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("photo_file", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK;
        if (ok && requestCode == REQUEST_ALBUM)
        {
            // A gallery pick only returns a content URI, so success also requires the copy into
            // photoFile to finish; for the camera the returned intent is not read.
            ok = data != null && data.getData() != null && copy(data.getData(), photoFile);
        }
        // The length check rejects an empty or missing file, e.g. a camera app that reported
        // RESULT_OK but wrote nothing.
        if (ok && photoFile.length() > 0)
        {
            Intent result = new Intent();
            result.putExtra("photo_result", new String[]{photoFile.getAbsolutePath()});
            setResult(RESULT_OK, result);
        } else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Streams the content behind uri into target in 8 KB chunks and returns false on any
     * IOException or runtime error while opening or copying; errors while closing are ignored.
     */
    private boolean copy(Uri uri, File target)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException | RuntimeException e)
        {
            return false;
        } finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            } catch (IOException e)
            {
            }
        }
    }
}
