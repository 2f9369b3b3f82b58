package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Camera preview shown while the outgoing call rings (R.id.surfaceView of
 * custom_outgoing_call_view). VideoCallingFirstActivity opens it in onResume and closes it in
 * onPause. The camera is opened off the main thread; the preview starts once both the camera and
 * the surface are there, whichever comes last. A camera that cannot be opened (no permission, no
 * such camera, in use) leaves the view empty.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean isSurfaceReady = false;
    private boolean isOpenWanted = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Returns the id of the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*,
     * 1 = front), or -1 when the device has none.
     */
    public static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public void openAsync(final int id) {
        if (id < 0) {
            return;
        }
        synchronized (this) {
            isOpenWanted = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(id);
            }
        }).start();
    }

    private synchronized void open(int id) {
        if (camera != null || !isOpenWanted) {
            return;
        }
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(getDisplayOrientation(id));
            if (isSurfaceReady) {
                startPreview();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
    }

    public synchronized void close() {
        isOpenWanted = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The front camera's image is mirrored, so its rotation is counted the other way round.
     */
    private int getDisplayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
