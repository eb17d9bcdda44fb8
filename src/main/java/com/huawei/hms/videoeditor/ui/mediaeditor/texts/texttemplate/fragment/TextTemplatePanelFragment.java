/*
 * Hosts the text template panel. It lists template columns as tabs over a ViewPager2 of column
 * pages and applies each selected template to the editor timeline through TextTemplateViewModel.
 * initData fetches the shared view models, puts the editor into template mode and records the
 * playhead time. observeData registers the back listener, loads the columns and builds the tabs
 * and pager once they arrive. setListeners keeps tabs and pager in step and reacts to the delete
 * and selection streams that the column pages post into the shared TextTemplateViewModel.
 * resetState leaves template mode and restores the recorded playhead. replaceMode, read from the
 * arguments, decides whether a selection replaces an existing template or adds a new asset, and
 * currentAsset tracks the asset added in add mode.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsEvent10006;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsEvent10008;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseFragment;
import com.huawei.hms.videoeditor.ui.common.utils.LayoutDirectionUtils;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.view.loading.LoadingIndicatorView;
import com.huawei.hms.videoeditor.ui.common.view.tab.TabItem;
import com.huawei.hms.videoeditor.ui.common.view.tab.TabTopLayout;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.HistoryViewModel;
import com.huawei.hms.videoeditor.ui.shared.ClickListenerWrapper;
import com.huawei.hms.videoeditor.ui.shared.EditorViewModel;
import com.huawei.hms.videoeditor.ui.shared.TextTemplateViewModel;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class TextTemplatePanelFragment extends BaseFragment {
    private ImageView confirmButton;

    TabTopLayout tabLayout;

    private ViewPager2 viewPager;

    private long startTime;

    private long endTime;

    // 错误视图
    private RelativeLayout errorLayout;

    private TextView errorText;

    // 数据加载等待视图
    RelativeLayout loadingLayout;

    LoadingIndicatorView loadingIndicator;

    private TextView titleText;

    /**
     * Column list mirrored from the last columns result and handed to the pager adapter.
     */
    List<MaterialsCutContent> contents;

    /**
     * One tab per column, in the same order as the pager pages, so a tab position equals a page
     * position.
     */
    List<TabItem<?>> tabItems;

    int selectedIndex = 0;

    private EditorViewModel editorViewModel;

    private HistoryViewModel historyViewModel;

    private TextTemplateViewModel templateViewModel;

    private MaterialEditViewModel materialEditViewModel;

    private MenuViewModel menuViewModel;

    private String localPath;

    private String contentId;

    /**
     * Playhead time taken when the panel opens. New templates are placed there, and the playhead
     * is restored to it when the panel closes.
     */
    private long currentTime;

    /**
     * The template asset added in add mode. When it is non-null, a later selection deletes the
     * template before adding the new one.
     */
    private HVEAsset currentAsset = null;

    private boolean replaceMode = false;

    private HuaweiVideoEditor videoEditor;
    private HVETimeLine timeLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        colorResId = R.color.color_20;
        attachActivity(activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_sticker;
    }

    @Override
    protected void initData() {
        preInit();
        editorViewModel = new ViewModelProvider(activity, viewModelFactory).get(EditorViewModel.class);
        // Scoped to this fragment, so the column pages created in its child fragment manager share
        // this instance through requireParentFragment.
        templateViewModel = new ViewModelProvider(this, viewModelFactory).get(TextTemplateViewModel.class);
        editorViewModel.setMenuEnabled(false);
        editorViewModel.setTemplateMode(true);
        menuViewModel = new ViewModelProvider(activity, viewModelFactory).get(MenuViewModel.class);
        materialEditViewModel = new ViewModelProvider(activity, viewModelFactory).get(MaterialEditViewModel.class);
        materialEditViewModel.setTemplateShowing(true);

        titleText.setText(R.string.text_second_menu_text_template);
        editorViewModel.setTemplatePanelOpen(true);
        videoEditor = editorViewModel.getEditor();
        // If the editor or its timeline is missing, initialization stops here. currentTime,
        // historyViewModel, contents and tabItems then stay unset, and setViewModels is not
        // called.
        if (videoEditor == null) {
            return;
        }
        timeLine = videoEditor.getTimeLine();
        if (timeLine == null) {
            return;
        }
        currentTime = timeLine.getCurrentTime();

        historyViewModel = new ViewModelProvider(activity, viewModelFactory).get(HistoryViewModel.class);

        contents = new ArrayList<>();

        tabItems = new ArrayList<>();
        templateViewModel.setViewModels(editorViewModel, menuViewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((VideoClipsActivity) activity).removeClipsListener(backPressedListener);
        if (editorViewModel != null) {
            editorViewModel.clearTemplate();
        }
    }

    @Override
    protected void observeData() {
        ((VideoClipsActivity) activity).addClipsListener(backPressedListener);
        int textNorColor = ContextCompat.getColor(activity, R.color.color_fff_86);
        int textSelectColor = ContextCompat.getColor(activity, R.color.tab_text_tint_color);
        int radius = DensityUtil.dp2Px(activity, 15.0F);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        startTime = System.currentTimeMillis();
        if (templateViewModel == null) {
            return;
        }
        // The same column id is requested again by the retry handler in setListeners.
        templateViewModel.loadColumns("110000000000000026");

        templateViewModel.getColumns().observe(this, dataList -> {
            // A null or empty result is ignored, so the loading view stays up until data or an
            // error arrives.
            if (dataList != null && dataList.size() > 0) {
                endTime = System.currentTimeMillis();
                HianalyticsEvent10008.postEvent(startTime, endTime, 19, true, 0);
                contents.clear();
                contents.addAll(dataList);
                tabItems.clear();
                errorLayout.setVisibility(View.INVISIBLE);
                for (MaterialsCutContent data : dataList) {
                    TabItem<?> tabItem = new TabItem<>(data.getContentName(), true, textNorColor, textSelectColor, radius, radius);
                    tabItems.add(tabItem);
                    // Runs once per column, so the loading view is hidden as soon as at least one
                    // column exists.
                    loadingLayout.setVisibility(View.GONE);
                    loadingIndicator.hide();
                }
                // The pager adapter gets the full column list and the child fragment manager, so
                // each page becomes a child of this panel.
                TextTemplatePagerAdapter adapter = new TextTemplatePagerAdapter(this, getChildFragmentManager(), getLifecycle(), dataList);
                viewPager.setAdapter(adapter);
                tabLayout.setTabItems(tabItems);
                viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
                // The first tab is selected after every rebuild, so a reload always starts at the
                // first column.
                tabLayout.selectTab(tabItems.get(0));
            }
        });

        templateViewModel.getErrorText().observe(getViewLifecycleOwner(), errorMsg -> {
            // The error view is shown only when no tabs exist. The failure analytics event is
            // posted for every error message, even when the message is ignored.
            if (!TextUtils.isEmpty(errorMsg) && tabItems.size() == 0) {
                errorText.setText(errorMsg);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
            endTime = System.currentTimeMillis();
            HianalyticsEvent10008.postEvent(startTime, endTime, 19, false, 0);
        });

        templateViewModel.getLoadState().observe(getViewLifecycleOwner(), new TemplateLoadStateObserver(this));
    }

    @Override
    protected void setListeners() {
        editorViewModel.getTimeoutState().observe(this, timedOut -> {
            // A timeout closes the panel only while it is in the foreground.
            if (timedOut && !isBackground) {
                SmartLog.i("TextTemplatePanelFragment", "timeout, close this page");
                activity.onBackPressed();
            }
        });
        errorLayout.setOnClickListener(new ClickListenerWrapper(v -> {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            templateViewModel.loadColumns("110000000000000026");
        }));

        confirmButton.setOnClickListener(new ClickListenerWrapper(view -> {
            // Before closing, the uuid of the currently selected asset is stored, so the editor
            // keeps that asset selected after the panel goes away.
            HVEAsset selectedAsset = editorViewModel.getSelectedAsset();
            if (selectedAsset != null) {
                editorViewModel.setSelectedUuid(selectedAsset.getUuid());
            }
            activity.onBackPressed();
        }));

        tabLayout.addTabSelectedChangeListener((position, previous, next) -> {
            // The pager is moved only when it shows a different page, and without smooth
            // scrolling, so setting the page it already shows is skipped.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, false);
            }
        });

        viewPager.registerOnPageChangeCallback(new TemplatePageChangeCallback(this));

        templateViewModel.getDeleteTemplate().observe(getViewLifecycleOwner(), delete -> {
            // Only true triggers a deletion and a reset of material edit state. The false posted
            // alongside each new selection is ignored here.
            if (delete) {
                templateViewModel.deleteTemplate(menuViewModel);

                materialEditViewModel.reset();
            }
        });

        templateViewModel.getSelectedTemplate().observe(getViewLifecycleOwner(), template -> {
            // The playhead is moved back to the time captured on open before the template is
            // applied, so every template lands at that same time.
            editorViewModel.setCurrentTime(currentTime);
            localPath = template.getLocalPath();
            contentId = template.getContentId();
            editorViewModel.setTemplatePath(localPath);
            editorViewModel.setTemplateId(contentId);
            // In replace mode the existing template is replaced and the event is always reported
            // as a success. In add mode the earlier asset is deleted first. Example: select A,
            // then B, so A is added, then deleted, then B is added and becomes currentAsset.
            if (replaceMode) {
                templateViewModel.replaceTemplate(videoEditor, menuViewModel, template);
                HianalyticsEvent10006.postEvent(template, true, 0);
            } else {
                // 如果有之前添加的素材，删除之后重新添加新的
                if (currentAsset != null) {
                    templateViewModel.deleteTemplate(menuViewModel);
                }
                currentAsset = templateViewModel.addTemplate(timeLine, videoEditor, menuViewModel, template);
                // If adding fails, currentAsset becomes null and the event reports failure with
                // code 2. Otherwise it reports success with code 0.
                HianalyticsEvent10006.postEvent(template, currentAsset != null, currentAsset == null ? 2 : 0);
            }
        });
    }

    public static TextTemplatePanelFragment newInstance(boolean replaceMode) {
        Bundle bundle = new Bundle();
        // Read back in initViews to set replaceMode.
        bundle.putBoolean("TEXT_TEMPLATE_REPLACE", replaceMode);
        TextTemplatePanelFragment fragment = new TextTemplatePanelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void resetState() {
        // Every step here is guarded by a null check, so it can run even if initData stopped early
        // or the activity is already detached.
        if (activity != null) {
            ((VideoClipsActivity) activity).removeClipsListener(backPressedListener);
        }
        if (materialEditViewModel != null) {
            materialEditViewModel.setTemplateShowing(false);
        }
        if (editorViewModel != null) {
            editorViewModel.clearTemplate();
            editorViewModel.refreshTrack();
            editorViewModel.setEditText("");
            editorViewModel.setTemplatePanelOpen(false);
        }
        // Restoring the time is queued on the main looper with a 30 ms delay, so it runs only
        // after this method finishes, including the updateTimeLine call below.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (editorViewModel != null) {
                editorViewModel.setCurrentTime(currentTime);
            }
            if (historyViewModel != null) {
                historyViewModel.refreshTime(currentTime);
            }
        }, 30);
        if (editorViewModel != null) {
            editorViewModel.updateTimeLine();
        }
    }

    @Override
    protected void initViews(View view) {
        SafeBundle safeBundle = new SafeBundle(getArguments());
        replaceMode = safeBundle.getBoolean("TEXT_TEMPLATE_REPLACE");
        confirmButton = view.findViewById(R.id.iv_certain);
        tabLayout = view.findViewById(R.id.tab_top_layout);
        // In right-to-left layouts the tab strip is mirrored horizontally. Otherwise its scale is
        // reset to normal.
        if (LayoutDirectionUtils.isRtl()) {
            tabLayout.setScaleX(-1);
        } else {
            tabLayout.setScaleX(1);
        }
        viewPager = view.findViewById(R.id.viewpager);
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingIndicator = view.findViewById(R.id.indicator);
        titleText = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Registered with the activity in observeData and removed again in onDestroy and resetState.
     * On each clip event it calls handleActivityEvent and returns false.
     */
    VideoClipsActivity.ClipsListener backPressedListener = clipEvent -> {
        handleActivityEvent();
        return false;
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout();
    }

    @Override
    protected int getPageType() {
        return 3;
    }
}
