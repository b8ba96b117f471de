package com.dorridex.yhl.activity.common;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.activity.SuperActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码。The first QR code read from the back camera's preview is returned to the caller as
 * RESULT_OK with the String extra "content".
 */
public class QRScanActivity extends SuperActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    /** Set between surfaceCreated and surfaceDestroyed: the preview can only start while it is true. */
    private boolean hasSurface;
    /** Opened in onResume, released in onPause, so other apps get the camera back. */
    private Camera camera;
    private Camera.Size previewSize;
    private final QRCodeReader reader = new QRCodeReader();
    /** Frames still queued after the first decode are ignored, so the result is sent once. */
    private boolean isDecoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        initUI();
    }

    @Override
    protected void initUI() {
        initTitleBack();
        setTitleText("扫描二维码");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceViewScan);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /** The camera opened in onResume, or null while paused or when it could not be opened. */
    public Camera getCamera() {
        return camera;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera; null when the device has none.
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No permission, or the camera is held by another app.
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
        if (camera == null) {
            showToast("无法打开摄像头");
            return;
        }
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Frames come as NV21 at this size (the default preview format).
        previewSize = parameters.getPreviewSize();
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (isDecoded || camera == null || data == null) {
            return;
        }
        int width = previewSize.width, height = previewSize.height;
        if (data.length < width * height) {
            return;
        }
        // The Y plane of NV21 is the luminance; the interleaved UV plane after it is not read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            isDecoded = true;
            Intent intent = new Intent();
            intent.putExtra("content", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // No QR code in this frame: wait for the next one.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
