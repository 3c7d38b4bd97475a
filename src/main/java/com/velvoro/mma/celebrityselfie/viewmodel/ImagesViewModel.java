/*
 * Exposes observable flags and a list that the layout binding watches. After construction, only
 * fetchImages writes them. A fetch shows progress and clears error and empty. The repository's
 * answer then either sets the list and the empty flag or sets error, and in both cases hides
 * progress.
 */
package com.velvoro.mma.celebrityselfie.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.velvoro.mma.celebrityselfie.data.CelebrityRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the home screen, read by ActivityMainBinding: the celebrity picture links and which of
 * the top bar, progress, error and empty layouts show.
 */
public class ImagesViewModel extends ViewModel {
    /**
     * Starts true, and nothing here changes it.
     */
    public final ObservableBoolean topBarState = new ObservableBoolean(true);
    public final ObservableBoolean progressState = new ObservableBoolean();
    public final ObservableBoolean errorState = new ObservableBoolean();
    public final ObservableBoolean emptyState = new ObservableBoolean();
    /**
     * Starts as an empty list rather than null, so the binding has something to show before the
     * first answer.
     */
    public final ObservableField<List<String>> listState = new ObservableField<List<String>>(new ArrayList<String>());

    /**
     * Loads the links off the main thread and sets the states on it when the answer comes.
     */
    public void fetchImages() {
        progressState.set(true);
        errorState.set(false);
        emptyState.set(false);
        CelebrityRepository.getCelebrities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<String> links = response.getCelebrityPhotoLinks();
                    progressState.set(false);
                    listState.set(links);
                    // An empty answer also replaces the old list, so the grid empties as the empty
                    // layout shows.
                    emptyState.set(links.isEmpty());
                }, error -> {
                    progressState.set(false);
                    // On failure the list keeps its previous links, so an earlier grid stays under
                    // the error layout.
                    errorState.set(true);
                });
    }
}
