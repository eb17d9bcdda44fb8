/*
 * Stand-in for the video editor kit's base fragment (com.huawei.hms.videoeditor.ui.common). It
 * inflates the page's layout and calls the page's hooks in this order: initViews and findViews,
 * initData, loadAssetState, initObservers and observeData, initListeners and setListeners, then
 * registerClipsListener; onLazyLoad runs at the first resume and onPageShown at every resume.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.ui.shared.EditorViewModel;

public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;

    protected Context context;

    protected ViewModelProvider.Factory viewModelFactory;

    protected EditorViewModel viewModel;

    protected final TimeoutHelper timeoutHelper = new TimeoutHelper();

    /** The colours (resource ids, 0 for none) of the status bar, the navigation bar and the page. */
    protected int statusBarColor;

    protected int navigationBarColor;

    protected int colorResId;

    /** Whether the first resume has passed. */
    protected boolean isLoaded;

    protected boolean isBackground;

    /**
     * Stand-in for the kit's load timer. The local materials folder answers at once, so no timer
     * runs and the state stays false.
     */
    public static class TimeoutHelper {
        private final MutableLiveData<Boolean> timeoutState = new MutableLiveData<>(false);

        public LiveData<Boolean> getTimeoutState() {
            return timeoutState;
        }

        public void cancelTimer() {
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = requireActivity();
        viewModelFactory = new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
        viewModel = new ViewModelProvider(activity, viewModelFactory).get(EditorViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (statusBarColor != 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        }
        if (navigationBarColor != 0) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        if (colorResId != 0) {
            view.setBackgroundColor(ContextCompat.getColor(activity, colorResId));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        findViews(view);
        initData();
        loadAssetState();
        initObservers();
        observeData();
        initListeners();
        setListeners();
        registerClipsListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        isBackground = false;
        if (!isLoaded) {
            isLoaded = true;
            onLazyLoad();
        }
        onPageShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews(View view) {
    }

    protected void findViews(View view) {
    }

    protected void initData() {
    }

    protected void loadAssetState() {
    }

    protected void initObservers() {
    }

    protected void observeData() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void registerClipsListener() {
    }

    protected void onLazyLoad() {
    }

    protected void onPageShown() {
    }

    protected void releaseResources() {
    }

    /** The stand-in pages have no base views of their own, nor set-up before their data. */
    protected void initBaseViews() {
    }

    protected void preInit() {
    }

    /** The stand-in pages have no toolbar; a page type tells the kit's other screens apart. */
    protected int getToolbarId() {
        return 0;
    }

    protected int getPageType() {
        return 0;
    }

    protected int getFragmentType() {
        return 0;
    }

    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The stand-in host keeps one layout in both orientations. */
    protected void adjustLayout() {
    }

    /** Called by the editor screen's back press, through the page's clips listener. */
    public void onBackPressed() {
    }

    public void resetState() {
    }

    /** Cleans the page up on an event of the host screen. */
    protected void handleActivityEvent() {
        resetState();
    }
}
