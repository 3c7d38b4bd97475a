/*
 * Maps either a layout id or the tag that a bound root view carries to the binding of
 * activity_main. Any other layout or tag gets null or 0, and so does every binding that spans
 * several root views.
 */
package android.databinding;

import android.view.View;

import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;
import com.velvoro.mma.celebrityselfie.databinding.ActivityMainBinding;

/**
 * Written by hand in place of the one a data binding build generates: DataBindingUtil asks it for
 * the binding of a layout. activity_main is the app's one bound layout.
 */
class DataBinderMapper {
    // The manifest's minSdkVersion, which ViewDataBinding reads.
    final static int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return ActivityMainBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Layouts whose binding covers more than one root view come through here. None of them is
     * mapped, so the answer is always null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A root view's tag becomes its layout id here. Any other tag, null included, gives 0, because
     * the comparison is called on the literal.
     */
    int getLayoutId(String tag) {
        return "layout/activity_main_0".equals(tag) ? R.layout.activity_main : 0;
    }

    String convertBrIdToString(int id) {
        // 3 is the viewModel variable of ActivityMainBinding.
        return id == 3 ? "viewModel" : null;
    }
}
