// Stand-in (stubs/) for the camera library's listener: the library can't be had here.
package com.otaliastudios.cameraview;

/**
 * Stand-in for the camera library's callbacks (see CameraView here): override the ones wanted.
 */
public abstract class CameraListener {

    public void onOrientationChanged(int orientation) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
