/*
 * Hosts the material tabs of the media picker. Column names from MaterialsViewModel become tabs in
 * a TabTopLayout and pages in a ViewPager2, and selecting a tab moves the pager. initData must run
 * before initObservers and initListeners, because it creates the view model and tab list that they
 * use. An error layout shows load failures and retries on tap, and a timeout closes the page if
 * nothing has loaded. The pick listener is added to MediaPickActivity in initData and removed in
 * releaseResources or onDestroy.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.LayoutDirectionUtils;
import com.huawei.hms.videoeditor.ui.common.view.tab.TabItem;
import com.huawei.hms.videoeditor.ui.common.view.tab.TabTopLayout;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.hms.videoeditor.ui.shared.ClickListenerWrapper;
import com.huawei.hms.videoeditor.ui.p.MaterialsViewModel;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment {
    private ViewPager2 viewPager;

    private MaterialsViewModel viewModel;

    private RelativeLayout errorLayout;

    TextView errorText;

    /**
     * Holds the values handed on to pages: the duration extra (0 when absent) and, only when it is
     * non-empty, the earlier selection list.
     */
    Bundle mediaBundle;

    int tabIndex = 0;

    /**
     * Holds a copy of the last non-empty column list delivered by the view model.
     */
    List<MaterialsCutContent> materials = new ArrayList<>();

    List<TabItem<?>> tabItems;

    TabTopLayout tabLayout;

    /**
     * Created once per fragment, so the instance added in initData is the same one removed later.
     */
    MediaPickActivity.PickListener pickListener = new MaterialPickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.media_crop_background;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MediaPickActivity) activity).removePickListener(pickListener);
        timeoutHelper.cancelTimer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initObservers() {
        int checkedColor = ContextCompat.getColor(requireActivity(), R.color.tab_text_tint_color);
        int normalColor = ContextCompat.getColor(requireActivity(), R.color.tab_text_default_color);
        int padding = DensityUtil.dp2Px(requireActivity(), 8.0f);
        // Null or empty lists are ignored, so a failed load keeps the current tabs. For three
        // columns, three tabs with 16-size text and 8dp padding are built, and the first one is
        // selected.
        viewModel.getColumnList().observe(getViewLifecycleOwner(), materialsCutContents -> {
            if (materialsCutContents != null && materialsCutContents.size() > 0) {
                materials.clear();
                // A copy, so clearing materials on a later delivery leaves the LiveData value
                // intact.
                materials.addAll(materialsCutContents);
                errorLayout.setVisibility(View.INVISIBLE);
                for (MaterialsCutContent item : materialsCutContents) {
                    TabItem<String> tabItem = new TabItem<>(item.getContentName(), true, normalColor, checkedColor, 16, 16, padding, padding);
                    tabItems.add(tabItem);
                }
                // The adapter gets the delivered list itself, one page per column, in the same
                // order as the tabs, so a tab index equals its page index.
                MaterialPagerAdapter materialPagerAdapter =
                    new MaterialPagerAdapter(this, getChildFragmentManager(), getLifecycle(), materialsCutContents);
                viewPager.setAdapter(materialPagerAdapter);
                tabLayout.setTabItems(tabItems);
                tabLayout.selectTab(tabItems.get(0));
            }
        });

        // Empty messages are skipped, so clearing the error string never shows an empty error
        // layout.
        viewModel.getErrorString().observe(getViewLifecycleOwner(), message -> {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            errorText.setText(message);
            errorLayout.setVisibility(View.VISIBLE);
        });

        viewModel.getSelectData().observe(getViewLifecycleOwner(), new SelectedMaterialObserver(this));
    }

    @Override
    protected void initListeners() {
        // Observed with the fragment's lifecycle, not the view's. The page closes only if isLoaded
        // is still false when the timeout fires.
        timeoutHelper.getTimeoutState().observe(this, timedOut -> {
            if (timedOut && !isLoaded) {
                SmartLog.e("MaterialFragment", "timeout, close this page");
                activity.onBackPressed();
            }
        });
        // A retry puts the loading text into the error layout. That layout stays visible until a
        // non-empty column list hides it.
        errorLayout.setOnClickListener(new ClickListenerWrapper(v -> {
            errorText.setText(R.string.loading);
            viewModel.loadColumns();
        }));

        tabLayout.addTabSelectedChangeListener((index, previous, next) -> {
            // The guard skips moving to the page already shown, and the jump is made without
            // smooth scrolling.
            if (viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, false);
            }
        });
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this));
    }

    @Override
    protected void initData() {
        initBaseViews();
        ((MediaPickActivity) activity).addPickListener(pickListener);
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        ArrayList<MediaData> selectData = safeIntent.getParcelableArrayListExtra("select_result");
        long duration = safeIntent.getLongExtra("duration", 0);
        mediaBundle = new Bundle();
        mediaBundle.putLong("duration", duration);
        if (selectData != null && selectData.size() > 0) {
            mediaBundle.putParcelableArrayList("select_result", selectData);
        }
        // Scoped to this fragment, so child item pages that ask their parent fragment get this
        // same instance.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MaterialsViewModel.class);
        tabItems = new ArrayList<>();
    }

    @Override
    public void releaseResources() {
        ((MediaPickActivity) activity).removePickListener(pickListener);
        timeoutHelper.cancelTimer();
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {
        // Uses FrameLayout parameters, so the view fills a FrameLayout parent in both directions.
        ViewGroup.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        tabLayout = view.findViewById(R.id.tab_top_layout);
        // Mirrors the tab strip horizontally for right-to-left layouts; a scale of 1 keeps the
        // normal orientation otherwise.
        if (LayoutDirectionUtils.isRtl()) {
            tabLayout.setScaleX(-1);
        } else {
            tabLayout.setScaleX(1);
        }
        viewPager = view.findViewById(R.id.viewpager);

        // error layout
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);
    }

    @Override
    protected void onPageShown() {}
}
