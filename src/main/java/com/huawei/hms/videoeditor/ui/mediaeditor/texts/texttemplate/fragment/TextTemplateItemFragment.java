/*
 * Shows one column of text templates as a four-wide grid, loading it page by page through
 * MaterialsCutViewModel and downloading a template when its cell is tapped. newInstance packs the
 * column id, path and type into the arguments, and initData copies them back into columnContent
 * before the list is built. observeData requests page pageIndex and fills cutContents from the
 * page, error and toast streams. setListeners wires retry, scrolling, cell actions and the
 * download success and failure streams. cutContents, adapter, previousSelected and the view models
 * are package-private so TemplateItemActionListener and the scroll listener can work on the same
 * state.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.hianalytics.DottingBean;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsEvent10006;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseFragment;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.videoeditor.ui.common.view.decoration.GridSpacingItemDecoration;
import com.huawei.hms.videoeditor.ui.common.view.loading.LoadingIndicatorView;
import com.huawei.hms.videoeditor.ui.shared.LogMessageBuilder;
import com.huawei.hms.videoeditor.ui.shared.TemplateItemAdapter;
import com.huawei.hms.videoeditor.ui.shared.TextTemplateViewModel;
import com.huawei.hms.videoeditor.ui.common.MaterialsCutViewModel;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class TextTemplateItemFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private RelativeLayout errorLayout;

    private TextView errorText;

    private ConstraintLayout loadingLayout;

    private LoadingIndicatorView loadingIndicator;

    TextTemplateViewModel templateViewModel;

    MaterialsCutViewModel materialsViewModel;

    TemplateItemAdapter adapter;

    /**
     * The adapter is built on this same list object, so the list is always cleared, appended or
     * set in place rather than replaced.
     */
    List<MaterialsCutContent> cutContents;

    /**
     * Written by TemplateItemActionListener on every click and passed to downloadMaterial together
     * with the new position.
     */
    int previousSelected;

    boolean loaded;

    public static TextTemplateItemFragment newInstance(MaterialsCutContent materialsCutContent) {
        Bundle bundle = new Bundle();
        bundle.putString("columnId", materialsCutContent.getContentId());
        bundle.putString("columnPath", materialsCutContent.getLocalPath());
        bundle.putInt("columnType", materialsCutContent.getType());
        TextTemplateItemFragment fragment = new TextTemplateItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        colorResId = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_sticker_page;
    }

    @Override
    protected void initData() {
        // Reads back the three keys written in newInstance. initData also expects recyclerView to
        // be bound already by initViews.
        SafeBundle bundle = new SafeBundle(getArguments());
        columnContent.setContentId(bundle.getString("columnId"));
        columnContent.setLocalPath(bundle.getString("columnPath"));
        columnContent.setType(bundle.getInt("columnType"));
        // 获取viewmodel
        templateViewModel = new ViewModelProvider(requireParentFragment(), viewModelFactory).get(TextTemplateViewModel.class);
        // Scoped to this page, so each column has its own loading, paging and download state.
        materialsViewModel = new ViewModelProvider(this, viewModelFactory).get(MaterialsCutViewModel.class);
        // 初始化列表
        cutContents = new ArrayList<>();
        adapter = new TemplateItemAdapter(context, cutContents, R.layout.adapter_add_sticker_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // Adds the spacing decoration only once, so running initData again on the same
        // RecyclerView does not stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2Px(context, 8.0F), DensityUtil.dp2Px(context, 8.0F), ContextCompat.getColor(context, R.color.transparent)));
        }
        // With no item animator, the frequent notifyItemChanged calls during selection and
        // download redraw cells without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    final MaterialsCutContent columnContent = new MaterialsCutContent();

    /**
     * Updated only from getRefreshState below.
     */
    boolean needsRefresh = false;

    /**
     * Index of the page to request. A value of 0 marks the first load or a refresh, when the list
     * is rebuilt from scratch.
     */
    int pageIndex = 0;

    boolean isChecked = false;

    @Override
    protected void observeData() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();

        materialsViewModel.loadMaterials(columnContent, pageIndex);

        materialsViewModel.getPageData().observe(this, result -> {
            // 根据结果设置列表
            // 刷新需要清空列表
            if (pageIndex == 0) {
                DottingBean.getInstance().setRequestSuccessTime(System.currentTimeMillis());
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.hide();
                cutContents.clear();
            }
            // Items are appended only if at least one item in the page is not already listed, so a
            // repeated delivery of the same page changes nothing. An empty result counts as
            // already present and is only logged.
            if (!cutContents.containsAll(result)) {
                SmartLog.i("TextTemplateItemFragment", "materialsCutContents is not exist.");
                cutContents.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                SmartLog.i("TextTemplateItemFragment", "materialsCutContents is exist.");
            }
        });

        materialsViewModel.getErrorString().observe(this, errorMsg -> {
            // The full-page error view appears only while the list is empty. Once any item is
            // loaded, errors are ignored here and the loaded items stay on screen.
            if (!TextUtils.isEmpty(errorMsg) && cutContents.size() == 0) {
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.hide();
                errorText.setText(errorMsg);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

        materialsViewModel.getToastString().observe(this, errorMsg -> {
            // The loading view belongs only to the first page, so a toast for a later page leaves
            // it alone and only shows the message.
            if (pageIndex == 0) {
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.hide();
            }
            ToastUtils.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    protected void setListeners() {
        errorLayout.setOnClickListener(v -> {
            // Retry requests the same pageIndex again and shows the loading view only when the
            // first page is being reloaded.
            if (pageIndex == 0) {
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingIndicator.show();
            }
            materialsViewModel.loadMaterials(columnContent, pageIndex);
        });
        recyclerView.addOnScrollListener(new TemplateListScrollListener(this));

        // 设置回调
        adapter.setOnItemActionListener(new TemplateItemActionListener(this));

        materialsViewModel.getDownloadProgress().observe(this, progressEvent -> {
            SmartLog.d("TextTemplateItemFragment", LogMessageBuilder.newBuilder("progress:").append(progressEvent.getProgress()).toString());
        });

        // After a download, the cell is updated only if its index is still in range and still
        // holds the same content id, because the list may have been refreshed meanwhile. The
        // template is then applied only if that cell is still selected. Example: cell 3 finishes
        // after the user moved the selection to 5, so cell 3 is replaced but nothing is applied.
        materialsViewModel.getDownloadSuccess().observe(this, event -> {
            HianalyticsEvent10006.postEvent(event.getContent(), true, 0);
            SmartLog.d("TextTemplateItemFragment", "success:" + event.getContent().getLocalPath());
            adapter.removeDownloading(event.getContentId());
            int index = event.getPosition();
            if (index >= 0 && index < cutContents.size()) {
                if (event.getContentId().equals(cutContents.get(index).getContentId())) {
                    // The downloaded content replaces the listed one, so the cell now carries the
                    // local path used when the template is selected.
                    cutContents.set(index, event.getContent());
                    adapter.notifyDataSetChanged();
                    if (index == adapter.getSelectedPosition()) {
                        templateViewModel.selectTemplate(cutContents.get(index));
                    }
                }
            }
        });

        // On failure the clicked item's content is restored in its own slot and the item
        // refreshed, after the content id at the clicked position is checked.
        materialsViewModel.getDownloadFail().observe(this, event -> {
            adapter.removeDownloading(event.getContentId());
            int index = event.getPosition();
            if (index >= 0 && index < cutContents.size()) {
                if (event.getContentId().equals(cutContents.get(index).getContentId())) {
                    cutContents.set(index, event.getContent());
                    adapter.notifyItemChanged(index);
                }
            }
            // The toast and the failure event are sent even when the position no longer matches a
            // listed item.
            ToastUtils.makeText(activity, getString(R.string.result_illegal), Toast.LENGTH_SHORT).show();
            HianalyticsEvent10006.postEvent(event.getContent(), false, 0);
        });

        materialsViewModel.getRefreshState().observe(this, refresh -> {
            needsRefresh = refresh;
        });
    }

    @Override
    public void resetState() {
        getActivity();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.pager_recycler_view);
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingIndicator = view.findViewById(R.id.indicator);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getPageType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity();
    }

    /**
     * Finishes a click whose content had no download URL. It stores the fetched URL and encryption
     * key on the content, then marks it downloading and starts the download, just like the direct
     * branch of the click handler.
     */
    final void onDownloadUrlLoaded(MaterialsDownLoadUrlResp result, MaterialsCutContent downloadContent, int previous, int position) {
        String downloadUrl = result.getDownloadUrl();
        SmartLog.i("TextTemplateItemFragment", "downloadUrl value is : " + downloadUrl);
        downloadContent.setDownloadUrl(downloadUrl);
        downloadContent.setEncryptionKey(result.getEncryptionKey());
        adapter.addDownloading(downloadContent);
        materialsViewModel.downloadMaterial(previous, position, downloadContent);
    }
}
