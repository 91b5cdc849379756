/*
 * Reads a barcode with a zxing MultiFormatReader that onCreate sets up with the formats the intent
 * asks for. The image comes either from camera preview frames or from a picture chosen with
 * ACTION_GET_CONTENT. Preview frames are decoded one at a time on a HandlerThread that onResume
 * creates and onPause quits. The main thread then finishes or asks for one more frame.
 * startPreview runs from onResume when the surface already exists and from surfaceCreated.
 * stopPreview runs from onPause and surfaceDestroyed.
 */
package com.talvetia.mbank.forms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvetia.mbank.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code (BUNDLE_SCAN_QR) or a bill's barcode from the camera preview, or from a picture
 * picked in the gallery (BUNDLE_FROM_GALLERY), and returns it as BUNDLE_SCANNED_CODE with
 * BUNDLE_SCANNED_RESULT 0. A picture without a code returns -1, one that can't be read 1.
 */
public class BarcodeScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code of the gallery pick, matched again in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private MultiFormatReader reader;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * onResume makes a new thread and handler each time, because onPause quits the old looper.
     */
    private HandlerThread decodeThread;
    private Handler decoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        activeBack();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR_CODE is accepted in QR mode; otherwise the reader accepts ITF, CODE_128 and
        // CODE_39. TRY_HARDER gives up speed for a more thorough search.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getIntent().getBooleanExtra("BUNDLE_SCAN_QR", false)
                ? Arrays.asList(BarcodeFormat.QR_CODE)
                : Arrays.asList(BarcodeFormat.ITF, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);

        if (getIntent().getBooleanExtra("BUNDLE_FROM_GALLERY", false)) {
            // The picker opens only on a first creation. After a recreation its pending result
            // still arrives in onActivityResult, and opening it again would stack a second picker.
            if (savedInstanceState == null)
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else {
            ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decoder");
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper());
        // A non-null holder means the surface survived the pause; otherwise surfaceCreated starts
        // the preview once the surface exists.
        if (holder != null)
            startPreview();
    }

    @Override
    protected void onPause() {
        stopPreview();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept so that onResume can reopen the camera on this same surface.
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        stopPreview();
    }

    private void startPreview() {
        // Because of this guard, a second call from onResume or surfaceCreated does not open the
        // camera twice.
        if (camera != null)
            return;
        try {
            camera = Camera.open();
            // This rotates only the on-screen preview; the frame bytes given to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame. Frames therefore never queue up behind
            // a slow decode, and each further frame must be requested explicitly.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No camera (or no permission): the screen stays up, the gallery can still be used.
            e.printStackTrace();
            // Releases a camera that opened but failed a later step, so camera is null again.
            stopPreview();
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each preview frame is decoded off the main thread; the next frame is asked for only when
     * this one held no code.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read here, while cam is still open, because the decode runs later on
        // the other thread.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.post(new Runnable() {
            @Override
            public void run() {
                // The source reads the luminance plane of the frame's bytes across the whole
                // frame, with no crop and no mirroring.
                final String code = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // camera may already be null if onPause released it while the decode ran;
                        // no further frame is then requested.
                        if (code != null)
                            finishWith(0, code);
                        else if (camera != null)
                            camera.setOneShotPreviewCallback(BarcodeScannerActivity.this);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass.
        if (requestCode != PICK_IMAGE)
            return;
        // A cancelled pick or a missing URI gives RESULT_CANCELED with no extras, unlike every
        // other outcome.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = null;
        // The stream closes on its own. A failure to open or decode it leaves bitmap null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finishWith(1, null);
            return;
        }
        // zxing misses some symbols at full size that it reads scaled down: 1/2, then 1/3.
        String code = null;
        // Stops at the first scale that yields a code. For example, a 1200×900 picture is tried
        // whole, then at 600×450, then at 400×300, with integer division on each side.
        for (int scale = 1; code == null && scale <= 3; scale++) {
            Bitmap scaled = scale == 1 ? bitmap : Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
            // getPixels gives ARGB ints, one per pixel row by row, which RGBLuminanceSource turns
            // into luminance.
            int[] pixels = new int[scaled.getWidth() * scaled.getHeight()];
            scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
            code = decode(new RGBLuminanceSource(scaled.getWidth(), scaled.getHeight(), pixels));
        }
        finishWith(code == null ? -1 : 0, code);
    }

    /**
     * The text of the code in the picture, or null when there is none.
     */
    String decode(LuminanceSource source) {
        try {
            // decodeWithState keeps the hints given to setHints; plain decode would clear them
            // first.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, whether or not a code was found, before the
            // next frame or scale.
            reader.reset();
        }
    }

    private void finishWith(int result, String code) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_SCANNED_RESULT", result);
        data.putExtra("BUNDLE_SCANNED_CODE", code);
        // Even "no code" and "unreadable" finish with RESULT_OK and a null code, so callers must
        // check BUNDLE_SCANNED_RESULT.
        setResult(RESULT_OK, data);
        finish();
    }
}
