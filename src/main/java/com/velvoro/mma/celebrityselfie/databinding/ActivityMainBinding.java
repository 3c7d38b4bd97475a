/*
 * Binds the main screen's views to an ImagesViewModel: five observable fields of the view model
 * drive the visibility of the top bar, progress bar, error and empty layouts, and the
 * RecyclerView's item list. A change in any of those observables, or a new view model, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * refreshes only the views whose bits were set. The constructor maps the view tree, and its
 * invalidateAll call makes the first pass refresh everything.
 */
package com.velvoro.mma.celebrityselfie.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.List;

import com.velvoro.mma.celebrityselfie.view.adapter.CelebrityBindingAdapter;
import com.velvoro.mma.celebrityselfie.viewmodel.ImagesViewModel;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

public final class ActivityMainBinding extends ViewDataBinding  {

    private static final DataBindingComponent sBindingComponent = null;

    /**
     * Views found only by id, stored at binding slots 6 to 13 after the tagged views in slots 0 to
     * 5; of these, only slot 7 is kept as a field.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_top_bar, 6);
        sViewsWithIds.put(R.id.swiperefresh, 7);
        sViewsWithIds.put(R.id.image_server_error, 8);
        sViewsWithIds.put(R.id.error_tittle, 9);
        sViewsWithIds.put(R.id.no_connection_image, 10);
        sViewsWithIds.put(R.id.no_connection_tittle, 11);
        sViewsWithIds.put(R.id.empty_image, 12);
        sViewsWithIds.put(R.id.empty_tittle, 13);
    }
    // views
    public final RelativeLayout errorLayout;
    public final RelativeLayout emptyLayout;
    public final RecyclerView imageRecyclerView;
    private RelativeLayout topBar;
    private final RelativeLayout loadingContainer;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefreshLayout;
    // variables
    private ImagesViewModel mViewModel;

    // Field containing invalidate flags.
    private long mDirtyFlags = -1L;

    /**
     * Reachable only through bind, which first checks the root's layout tag.
     */
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the count of local observable ids, 0 to 4, that updateRegistration uses and
        // onFieldChange dispatches on.
        super( bindingComponent, root, 5);
        // Fills a 14-slot array from the tree: tagged views by their binding index, the rest by
        // the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, null, sViewsWithIds);
        // Initialize Views
        this.errorLayout = (RelativeLayout) bindings[4];
        // Clears the binding tag now that the view has been captured.
        this.errorLayout.setTag(null);
        this.emptyLayout = (RelativeLayout) bindings[3];
        this.emptyLayout.setTag(null);
        this.imageRecyclerView = (RecyclerView) bindings[1];
        this.imageRecyclerView.setTag(null);
        this.topBar = (RelativeLayout) bindings[5];
        this.topBar.setTag(null);
        this.loadingContainer = (RelativeLayout) bindings[0];
        this.loadingContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        // Comes from the id table, so it has no binding tag to clear.
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[7];
        // Stores this binding in the root's tag so the root can be mapped back to it.
        setRootTag(root);
        // Marks every group dirty so the first executeBindings applies all values.
        invalidateAll();
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or none, throws before any view is
        // cast.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

    /**
     * Bit layout: 0x1 top bar, 0x2 progress, 0x4 error, 0x8 empty and 0x10 list observables, 0x20
     * the view model, 0x80 full refresh; every group mask in executeBindings includes 0x80, so
     * assigning it alone refreshes all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the viewModel variable, as notified by setViewModel
        if (3 == variableId) {
            // A value that is not an ImagesViewModel throws ClassCastException here.
            setViewModel((ImagesViewModel) variable);
        }
        else {
            // Unknown ids are reported as not set so the caller can tell this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting 0x20 makes all five groups re-read their observables from the new model, which also
     * moves the listener registrations to it; a null model hides every toggled view and passes a
     * null list.
     */
    public void setViewModel(ImagesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of this binding's own viewModel property, id 3, before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration, so case 0 is topBarState through
        // case 4 listState; returning true marks the change as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTopBarState(fieldId);
            case 1 :
                return onChangeProgressState(fieldId);
            case 2 :
                return onChangeErrorState(fieldId);
            case 3 :
                return onChangeEmptyState(fieldId);
            case 4 :
                return onChangeListState(fieldId);
        }
        return false;
    }
    private boolean onChangeTopBarState(int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean.set and ObservableField.set
        // report; other property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: progressState.set(true) arrives as local field 1 and sets 0x2; executeBindings then
     * runs only the 0xa2 block and shows the progress bar.
     */
    private boolean onChangeProgressState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes that arrive while binding set new
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelTopBarState = null;
        int viewModelTopBarStateViewVISIBLEViewGONE = 0;
        int viewModelProgressStateViewVISIBLEViewGONE = 0;
        ImagesViewModel viewModel = mViewModel;
        ObservableField<List<String>> viewModelListState = null;
        List<String> viewModelListStateGet = null;
        int viewModelEmptyStateViewVISIBLEViewGONE;
        int viewModelErrorStateViewVISIBLEViewGONE;

        // 0xbf covers every bit any group mask tests; when none is set, only the defaults in the
        // else branch are assigned and no view is touched.
        if ((dirtyFlags & 0xbfL) != 0) {

            // Each mask is the group's own bit plus 0x20 and 0x80, so a new view model or a full
            // refresh re-reads every group.
            if ((dirtyFlags & 0xa1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.topBarState
                    viewModelTopBarState = viewModel.topBarState;
                }
                // Moves local id 0's listener to the current observable and drops the old one;
                // with null the listener is removed and the top bar is hidden.
                updateRegistration(0, viewModelTopBarState);

                boolean viewModelTopBarStateGet = false;
                if (viewModelTopBarState != null) {
                    // read viewModel.topBarState.get()
                    viewModelTopBarStateGet = viewModelTopBarState.get();
                }

                // This test always holds inside the block; the bit added only records which
                // visibility was chosen in the local copy, which is dropped when the method
                // returns.
                if ((dirtyFlags & 0xa1L) != 0) {
                    if(viewModelTopBarStateGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read viewModel.topBarState.get() ? View.VISIBLE : View.GONE
                viewModelTopBarStateViewVISIBLEViewGONE = viewModelTopBarStateGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                ObservableBoolean viewModelProgressState;
                if (viewModel != null) {
                    // read viewModel.progressState
                    viewModelProgressState = viewModel.progressState;
                } else {
                    viewModelProgressState = null;
                }
                updateRegistration(1, viewModelProgressState);

                boolean viewModelProgressStateGet = false;
                if (viewModelProgressState != null) {
                    // read viewModel.progressState.get()
                    viewModelProgressStateGet = viewModelProgressState.get();
                }

                if ((dirtyFlags & 0xa2L) != 0) {
                    if(viewModelProgressStateGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                // read viewModel.progressState.get() ? View.VISIBLE : View.GONE
                viewModelProgressStateViewVISIBLEViewGONE = viewModelProgressStateGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                ObservableBoolean viewModelErrorState;
                if (viewModel != null) {
                    // read viewModel.errorState
                    viewModelErrorState = viewModel.errorState;
                } else {
                    viewModelErrorState = null;
                }
                updateRegistration(2, viewModelErrorState);

                boolean viewModelErrorStateGet = false;
                if (viewModelErrorState != null) {
                    // read viewModel.errorState.get()
                    viewModelErrorStateGet = viewModelErrorState.get();
                }

                if ((dirtyFlags & 0xa4L) != 0) {
                    if(viewModelErrorStateGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // read viewModel.errorState.get() ? View.VISIBLE : View.GONE
                viewModelErrorStateViewVISIBLEViewGONE = viewModelErrorStateGet ? View.VISIBLE : View.GONE;
            } else {
                // Assigned only for definite assignment; the error layout is updated under the
                // same 0xa4 mask, so this value never reaches it.
                viewModelErrorStateViewVISIBLEViewGONE = 0;
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                ObservableBoolean viewModelEmptyState;
                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmptyState = viewModel.emptyState;
                } else {
                    viewModelEmptyState = null;
                }
                updateRegistration(3, viewModelEmptyState);

                boolean viewModelEmptyStateGet = false;
                if (viewModelEmptyState != null) {
                    // read viewModel.emptyState.get()
                    viewModelEmptyStateGet = viewModelEmptyState.get();
                }

                if ((dirtyFlags & 0xa8L) != 0) {
                    if(viewModelEmptyStateGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.emptyState.get() ? View.VISIBLE : View.GONE
                viewModelEmptyStateViewVISIBLEViewGONE = viewModelEmptyStateGet ? View.VISIBLE : View.GONE;
            } else {
                viewModelEmptyStateViewVISIBLEViewGONE = 0;
            }
            // listState is only registered here. Its list is handed to the adapter.
            if ((dirtyFlags & 0xb0L) != 0) {

                // A null model leaves the list null and removes the list listener.
                if (viewModel != null) {
                    // read viewModel.listState
                    viewModelListState = viewModel.listState;
                } else {
                    viewModelListState = null;
                }
                updateRegistration(4, viewModelListState);

                if (viewModelListState != null) {
                    // read viewModel.listState.get()
                    viewModelListStateGet = viewModelListState.get();
                }
            }
        } else {
            // None of these defaults is applied: every view update below uses a mask contained in
            // 0xbf.
            viewModelErrorStateViewVISIBLEViewGONE = 0;
            viewModelProgressStateViewVISIBLEViewGONE = 0;
            viewModelTopBarStateViewVISIBLEViewGONE = 0;
            viewModelEmptyStateViewVISIBLEViewGONE = 0;
        }
        // Views are touched only for dirty groups, so an error-state change leaves the other views
        // and the adapter alone.
        if ((dirtyFlags & 0xa4L) != 0) {
            this.errorLayout.setVisibility(viewModelErrorStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            this.emptyLayout.setVisibility(viewModelEmptyStateViewVISIBLEViewGONE);
        }
        // Runs for a list change, a new model or a full refresh, passing whatever list the
        // observable holds at this moment.
        if ((dirtyFlags & 0xb0L) != 0) {
            // Receives the list, which is null when there is no view model.
            CelebrityBindingAdapter.setAdapterItems(this.imageRecyclerView, viewModelListStateGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.topBar.setVisibility(viewModelTopBarStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.progressBar.setVisibility(viewModelProgressStateViewVISIBLEViewGONE);
        }
    }


}
