/*
 * Static holder for the view model factory; the private constructor prevents instances.
 */
package com.velvoro.mma.celebrityselfie.viewmodel;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

public final class ViewModelFactoryProvider {

    private ViewModelFactoryProvider() {
    }

    /**
     * Makes the app's view models, ImagesViewModel among them.
     */
    public static ViewModelProvider.Factory provideFactory(Application application) {
        // Returns the shared AndroidViewModelFactory for the application.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }
}
