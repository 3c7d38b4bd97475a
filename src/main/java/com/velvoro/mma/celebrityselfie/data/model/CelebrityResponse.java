/*
 * Holds the decoded celebrity JSON: Gson fills the photo-link list by field name, and the list
 * stays null when the JSON lacks that key.
 */
package com.velvoro.mma.celebrityselfie.data.model;

import java.util.List;

public final class CelebrityResponse {
    private List<String> celebrityPhotoLinks;

    public List<String> getCelebrityPhotoLinks() {
        return celebrityPhotoLinks;
    }

    @Override
    public final String toString() {
        return "CelebrityResponse{celebrityPhotoLinks=" + celebrityPhotoLinks + '}';
    }
}
