/*
 * Shows one column's materials as a three-column grid. Pages load through a fragment-scoped
 * MaterialsCutViewModel, and the chosen material is reported to the MaterialsViewModel owned by
 * the parent fragment. The contents list is also the adapter's data set, so each change to it is
 * followed by a notify call. A tapped item gets its download URL through applyDownloadUrl, after
 * which progress, success and failure LiveData update the grid by data position, checked against
 * the content id. While its view exists, the fragment also listens to MaterialDownloadManager and
 * redraws the item whose local file matches a changed media item.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.hianalytics.DottingBean;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsEvent10003;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsEvent10006;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.CommonUtils;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.videoeditor.ui.common.view.decoration.GridSpacingItemDecoration;
import com.huawei.hms.videoeditor.ui.common.view.loading.LoadingIndicatorView;
import com.huawei.hms.videoeditor.ui.mediapick.adapter.MaterialItemAdapter;
import com.huawei.hms.videoeditor.ui.shared.LogMessageBuilder;
import com.huawei.hms.videoeditor.ui.p.MaterialDownloadManager;
import com.huawei.hms.videoeditor.ui.common.MaterialsCutViewModel;
import com.huawei.hms.videoeditor.ui.p.MaterialsViewModel;
import com.huawei.hms.videoeditor.ui.p.SharedViewModel;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class MaterialItemFragment extends BaseFragment implements MaterialDownloadManager.MediaDataListener {
    private RecyclerView recyclerView;

    private RelativeLayout errorLayout;

    private LoadingIndicatorView loadingIndicator;

    private ConstraintLayout loadingLayout;

    private TextView errorText;

    /**
     * The same list instance is given to the adapter in initData, so the two must never be
     * replaced separately.
     */
    List<MaterialsCutContent> contents;

    MaterialsViewModel viewModel;

    MaterialsCutViewModel itemViewModel;

    MaterialItemAdapter adapter;

    /**
     * Only its content id is set, from the columnId argument, and it is the query key for every
     * page load.
     */
    final MaterialsCutContent columnContent = new MaterialsCutContent();

    boolean hasLoaded;

    boolean isDownloading = false;

    /**
     * The page to request. Page 0 is the first page; it replaces the list and is the only one that
     * drives the full-screen loading view.
     */
    int pageIndex = 0;

    /**
     * -1 means no cell is recorded as selected.
     */
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_page;
    }

    @Override
    protected void initObservers() {
        // The first page is requested before the observers attach; LiveData still delivers a
        // result that arrives later.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        itemViewModel.loadMaterials(columnContent, pageIndex);
        itemViewModel.getPageData().observe(this, materialsCutContents -> {
            // On page 0 the list is cleared before adding, so a reload replaces the old items
            // instead of appending to them.
            if (pageIndex == 0) {
                DottingBean.getInstance().setRequestSuccessTime(System.currentTimeMillis());
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.hide();
                contents.clear();
            }
            // containsAll stops a page that is delivered again from being appended twice. An empty
            // page counts as already contained, so it adds nothing.
            if (!contents.containsAll(materialsCutContents)) {
                SmartLog.d("MaterialItemFragment", "materialsCutContents is not exist.");
                contents.addAll(materialsCutContents);
                adapter.notifyDataSetChanged();
            } else {
                SmartLog.d("MaterialItemFragment", "materialsCutContents is exist.");
            }
        });
        itemViewModel.getErrorString().observe(this, message -> {
            // An error only replaces the grid when nothing is shown. With items already loaded, a
            // failed later page leaves them visible.
            if (TextUtils.isEmpty(message) || contents.size() != 0) {
                return;
            }
            loadingLayout.setVisibility(View.GONE);
            loadingIndicator.hide();
            errorText.setText(message);
            errorLayout.setVisibility(View.VISIBLE);
        });
        itemViewModel.getToastString().observe(this, message -> {
            // Only page 0 uses the loading layout, so toasts for later pages leave it alone.
            if (pageIndex == 0) {
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.hide();
            }
            ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void initListeners() {
        // Registered on a singleton while this fragment has its view; removed in onDestroyView.
        MaterialDownloadManager.getInstance().addListener(this);
        errorLayout.setOnClickListener(v -> {
            // A retry reloads the current page, and only the first page brings back the full
            // loading view.
            if (pageIndex == 0) {
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingIndicator.show();
            }
            itemViewModel.loadMaterials(columnContent, pageIndex);
        });
        recyclerView.addOnScrollListener(new ScrollLoadListener(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));
        itemViewModel.getDownloadProgress().observe(this, progressInfo -> {
            SmartLog.d("MaterialItemFragment",
                LogMessageBuilder.newBuilder("progress:").append(progressInfo.getProgress()).toString());
            int position = progressInfo.getDataPosition();
            // Positions are indices into contents. If the list was reloaded since the download
            // started, the bounds and content-id checks drop the update, for example position 5
            // after a refresh left 3 items.
            if (position < 0 || position >= contents.size()
                || !progressInfo.getContentId().equals(contents.get(position).getContentId())) {
                return;
            }
            MaterialItemAdapter.ViewHolder holder =
                (MaterialItemAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            // The holder is null when the item is off-screen, and its bar is then not updated.
            if (holder == null) {
                return;
            }
            ProgressBar progressBar = holder.itemView.findViewById(R.id.item_progress);
            progressBar.setProgress(progressInfo.getProgress());
        });
        itemViewModel.getDownloadSuccess().observe(this, successInfo -> {
            SmartLog.d("MaterialItemFragment",
                LogMessageBuilder.newBuilder("success:").append(successInfo.getContent().getLocalPath()).toString());
            HianalyticsEvent10006.postEvent(successInfo.getContent(), true, 0);
            // The downloading mark is cleared before the position check, so even a stale success
            // ends the adapter's downloading state for that id.
            adapter.removeDownloadMaterial(successInfo.getContentId());
            int position = successInfo.getDataPosition();
            if (position < 0 || position >= contents.size()
                || !successInfo.getContentId().equals(contents.get(position).getContentId())) {
                return;
            }
            // The downloaded content replaces the stored entry. If that cell is the adapter's
            // selection, the parent view model receives the new entry.
            contents.set(position, successInfo.getContent());
            adapter.notifyDataSetChanged();
            if (position == adapter.getSelectPosition()) {
                viewModel.setSelectedMaterial(contents.get(position));
            }
        });
        itemViewModel.getDownloadFail().observe(this, failInfo -> {
            // index is an adapter position and position is a data position. The item is redrawn
            // only when the checks pass, but clicks are re-enabled, the toast is shown and the
            // event is posted in every case.
            adapter.removeDownloadMaterial(failInfo.getContentId());
            int index = failInfo.getPosition();
            int position = failInfo.getDataPosition();
            if (index >= 0 && position < contents.size()
                && failInfo.getContentId().equals(contents.get(position).getContentId())) {
                contents.set(position, failInfo.getContent());
                adapter.notifyItemChanged(index);
            }
            adapter.setClickable(true);
            ToastUtils.makeText(activity, getString(R.string.result_illegal), Toast.LENGTH_SHORT).show();
            HianalyticsEvent10006.postEvent(failInfo.getContent(), false, 0);
        });
        // The emitted value is ignored; any emission re-enables clicks.
        viewModel.getClickEnabled().observe(this, aBoolean -> adapter.setClickable(true));
        viewModel.getClearSelection().observe(this, aBoolean -> {
            // Clears the adapter's selection and redraws the cell stored in selectedPosition.
            adapter.setSelectPosition(-1);
            adapter.notifyItemChanged(selectedPosition);
        });
        // Keeps isDownloading in step with the view model's downloading state.
        itemViewModel.getDownloadingState().observe(this, downloading -> isDownloading = downloading);
    }

    @Override
    protected void initData() {
        SafeBundle safeBundle = new SafeBundle(getArguments());
        String columnId = safeBundle.getString("columnId");
        columnContent.setContentId(columnId);
        long duration = safeBundle.getLong("duration", 0);
        ArrayList<MediaData> selectData = safeBundle.getParcelableArrayList("select_result");
        // The parent scope shares MaterialsViewModel with MaterialFragment, the own scope gives
        // this page its own MaterialsCutViewModel, and the activity scope gives SharedViewModel.
        // requireParentFragment throws when there is no parent fragment.
        viewModel = new ViewModelProvider(requireParentFragment(), viewModelFactory).get(MaterialsViewModel.class);
        itemViewModel = new ViewModelProvider(this, viewModelFactory).get(MaterialsCutViewModel.class);
        SharedViewModel sharedViewModel =
            new ViewModelProvider(activity, viewModelFactory).get(SharedViewModel.class);
        contents = new ArrayList<>();
        adapter = new MaterialItemAdapter(context, contents);
        // A missing duration argument reaches the adapter as 0.
        adapter.setDuration(duration);
        if (selectData != null) {
            adapter.setSelectList(selectData);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        // The guard keeps the 14.5dp black spacing decoration from being added twice if initData
        // runs again on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2Px(activity, 14.5f),
                DensityUtil.dp2Px(activity, 14.5f), ContextCompat.getColor(activity, R.color.black)));
        }
        // With no item animator, notifyItemChanged redraws cells without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.pager_recycler_view);

        // error layout
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);

        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingIndicator = view.findViewById(R.id.indicator);
    }

    final void applyDownloadUrl(MaterialsDownLoadUrlResp downLoadUrlResp, MaterialsCutContent materialsCutContent,
        int previousPosition, int position) {
        // The URL and key are written into the content object itself, and the adapter marks it as
        // downloading before the view model starts the download.
        String downloadUrl = downLoadUrlResp.getDownloadUrl();
        SmartLog.i("MaterialItemFragment", "downloadUrl value is : " + downloadUrl);
        materialsCutContent.setDownloadUrl(downloadUrl);
        materialsCutContent.setEncryptionKey(downLoadUrlResp.getEncryptionKey());
        adapter.addDownloadMaterial(materialsCutContent);
        itemViewModel.downloadMaterial(previousPosition, position, materialsCutContent);
    }

    @Override
    public void onMediaChanged(MediaData mediaData) {
        // contents stays null until initData runs, so callbacks that arrive earlier are ignored.
        if (contents == null) {
            return;
        }
        // Scans for the first item with a non-empty local path equal to the media path; only that
        // match is redrawn, because the loop breaks after it.
        for (int i = 0; i < contents.size(); i++) {
            if (CommonUtils.isEmpty(contents.get(i).getLocalPath())
                || !contents.get(i).getLocalPath().equals(mediaData.getPath())) {
                continue;
            }
            adapter.notifyItemChanged(i);
            // An index above 0 starts an import-timing event tagged with the content id; otherwise
            // the event for that path is deleted. create may return null, in which case nothing is
            // set.
            if (mediaData.getIndex() > 0) {
                HianalyticsEvent10003 hianalyticsEvent10003 = HianalyticsEvent10003.create(mediaData.getPath());
                if (hianalyticsEvent10003 != null) {
                    hianalyticsEvent10003.setStartImportTime(System.currentTimeMillis());
                    hianalyticsEvent10003.setContentId(contents.get(i).getContentId());
                }
            } else {
                HianalyticsEvent10003.delete(mediaData.getPath());
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the singleton stops calling into this fragment once its view
        // is gone.
        MaterialDownloadManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected void onPageShown() {
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }
}
