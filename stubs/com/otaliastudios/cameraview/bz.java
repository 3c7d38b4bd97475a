// Stand-in (stubs/) for a camera library type: the library can't be had here.
package com.otaliastudios.cameraview;

/**
 * Stand-in for the camera library's type that CameraView.c() returns; the app calls none of its
 * members.
 */
public final class bz {
}
