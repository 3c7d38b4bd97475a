package com.velvoro.mma.celebrityselfie.data.model;

public final class CelebrityResponse extends android.support.constraint.a.a.a_2 {
    @Override
    public final String toString() {
        // celebrityPhotoLinks is always printed as null.
        return new StringBuilder("CelebrityResponse{celebrityPhotoLinks=").append((Object) null).append('}').toString();
    }
}
