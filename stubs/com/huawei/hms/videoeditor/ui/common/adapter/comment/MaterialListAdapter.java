/*
 * Stand-in base of the video editor kit's material lists (com.huawei.hms.videoeditor.ui.common.adapter.comment):
 * rows of a layout for a list of contents, one selected row, and the contents being downloaded.
 * A row shows the content's name (item_name), a progress view (item_progress) while it downloads
 * and a mark (item_select) while it is selected.
 */
package com.huawei.hms.videoeditor.ui.common.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MaterialListAdapter extends RecyclerView.Adapter<RViewHolder> {
    protected final List<MaterialsCutContent> contents;

    protected int selectedPosition = -1;

    private final Context context;

    private final int layoutId;

    private final Set<String> downloadingIds = new HashSet<>();

    protected MaterialListAdapter(Context context, List<MaterialsCutContent> contents, int layoutId) {
        this.context = context;
        this.contents = contents;
        this.layoutId = layoutId;
    }

    protected RViewHolder createHolder(View itemView) {
        return new RViewHolder(itemView);
    }

    /** A tap on a row that is not downloading. */
    protected abstract void onRowClicked(int position);

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        MaterialsCutContent content = contents.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(content.getContentName());
        bind(holder.itemView, position, isDownloading(content));
        holder.itemView.setOnClickListener(v -> {
            int row = holder.getBindingAdapterPosition();
            if (row != RecyclerView.NO_POSITION && !isDownloading(contents.get(row))) {
                onRowClicked(row);
            }
        });
    }

    protected void bind(View row, int position, boolean downloading) {
        row.findViewById(R.id.item_progress).setVisibility(downloading ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.item_select).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private boolean isDownloading(MaterialsCutContent content) {
        return downloadingIds.contains(content.getContentId());
    }

    public void addDownloading(MaterialsCutContent content) {
        downloadingIds.add(content.getContentId());
        notifyItemRangeChanged(0, contents.size());
    }

    public void removeDownloading(String contentId) {
        downloadingIds.remove(contentId);
    }
}
