/*
 * Scans a QR code from the live camera preview and hands its text back to the caller. `onCreate`
 * sets up a ZXing reader limited to QR codes with a UTF-8 hint, registers for surface callbacks,
 * and asks for the camera permission if it is missing. The camera opens only when the surface
 * exists and the permission is granted, triggered from `surfaceCreated`, `onResume` or the
 * permission result. It is released in `onPause` and `surfaceDestroyed`. Each preview frame is
 * decoded, and the first success stops the camera and finishes with `RESULT_OK` and the text under
 * the extra "result".
 */
package com.belredor.deliveryuser.Zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机预览的每一帧交给 ZXing 解码，识别出内容后以 "result" 返回；取消时不返回数据
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Request code that `onRequestPermissionsResult` checks first, so results for other requests
	 * are ignored.
	 */
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder surfaceHolder;
	/**
	 * True between `surfaceCreated` and `surfaceDestroyed`; the preview needs the holder's
	 * surface, so `onResume` and the permission result start the camera only while this is set.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Copied from the camera's preview size each time it opens; `decode` uses width and height to
	 * interpret the frame bytes.
	 */
	private int previewWidth;
	private int previewHeight;
	private MultiFormatReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// `EnumMap` keyed by hint type; limiting formats to QR codes means the reader does not try
		// other barcode types on every frame.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader = new MultiFormatReader();
		reader.setHints(hints);
		surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.capture_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without the permission, `startCamera` returns early, so in that case the camera is
		// started later from `onRequestPermissionsResult`.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		stopCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// An empty grant array, as when the request is interrupted, counts as a denial and closes
		// the screen with a hint.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (hasSurface) {
				startCamera();
			}
		} else {
			Toast.makeText(this, "请允许使用相机后再扫码", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		stopCamera();
	}

	private void startCamera() {
		// The null check stops repeated calls from `surfaceCreated`, `onResume` and the permission
		// result from opening the camera twice; the permission check covers calls made before the
		// grant.
		if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// Rotates only the on-screen preview by 90 degrees; the frames passed to
			// `onPreviewFrame` keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Releases anything opened before the failure so the camera is not left held, then
			// closes the screen.
			stopCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void stopCamera() {
		if (camera != null) {
			// Clearing the callback before stopping keeps further `onPreviewFrame` calls from
			// arriving while the camera is torn down.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		String text = decode(data, previewWidth, previewHeight);
		if (text != null) {
			// Stopping first removes the preview callback, so later frames cannot decode again and
			// set a second result while the activity finishes.
			stopCamera();
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 解码一帧 NV21 预览图（只用亮度部分），识别不出时返回 null
	 */
	private String decode(byte[] data, int width, int height) {
		// In NV21, the first width*height bytes are the luminance plane, so a 640x480 frame needs
		// at least 307200 bytes; shorter or null buffers are treated as unreadable.
		if (data == null || data.length < width * height) {
			return null;
		}
		try {
			// The crop covers the whole frame from (0,0) with no horizontal flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Reset runs in `finally`, so state from this frame's `decodeWithState` is cleared
			// whether decoding succeeded or threw.
			reader.reset();
		}
	}
}
