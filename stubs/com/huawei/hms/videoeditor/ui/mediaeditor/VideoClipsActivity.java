/*
 * Stand-in for the video editor kit's editor screen (com.huawei.hms.videoeditor.ui.mediaeditor): a
 * plain host. The picked media (extra "select_result") go on a small timeline, audio files on audio
 * lanes and the others one after another on the video lane; a medium whose duration the platform
 * cannot read (an image) lasts 3 s. The screen lists the timeline's assets (a tap selects one), the
 * progress tip and the history, and a plain menu opens the fade panel, the text-template panel (new
 * or replace), the music library (the first column of the store's "music" category) and the export.
 * The export writes the first video-lane medium to an output file and reports it through the
 * registered MediaExportCallBack.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.api.MediaApplication;
import com.huawei.hms.videoeditor.ui.api.MediaExportCallBack;
import com.huawei.hms.videoeditor.ui.api.MediaInfo;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.videoeditor.ui.mediaeditor.audio.activity.MusicLibraryListActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.audio.fragment.FadeInAndOutFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment.TextTemplatePanelFragment;
import com.huawei.hms.videoeditor.ui.shared.EditorViewModel;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoClipsActivity extends AppCompatActivity {
    public static final int EXPORT_FAILED = 1;

    private static final long DEFAULT_DURATION_MS = 3000;

    private static final String MUSIC_CATEGORY_ID = "music";

    private final List<ClipsListener> clipsListeners = new ArrayList<>();

    private HuaweiVideoEditor editor;

    private EditorViewModel viewModel;

    private LinearLayout timeLineView;

    private LinearLayout menu;

    private FrameLayout panel;

    /** Told of the screen's back press before it closes a panel; returning true keeps the panel. */
    public interface ClipsListener {
        boolean onClipsEvent(int clipEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor = new HuaweiVideoEditor();
        EditorManager.getInstance().setEditor(editor);
        ArrayList<MediaData> media = new SafeIntent(getIntent()).getParcelableArrayListExtra("select_result");
        HVETimeLine timeLine = editor.getTimeLine();
        long videoEnd = 0;
        for (MediaData item : media == null ? new ArrayList<MediaData>() : media) {
            String path = item.getPath();
            long duration = duration(path);
            if (path.matches("(?i).*\\.(mp3|wav|m4a|aac|ogg|flac)")) {
                timeLine.appendAudioLane().appendAsset(new HVEAudioAsset(path, 0, duration));
            } else {
                timeLine.getVideoLane().appendAsset(new HVEAsset(HVEAsset.HVEAssetType.VIDEO, path, videoEnd,
                    videoEnd + duration));
                videoEnd += duration;
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        root.addView(tip);
        timeLineView = new LinearLayout(this);
        timeLineView.setOrientation(LinearLayout.VERTICAL);
        root.addView(timeLineView);
        menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        root.addView(menu);
        addMenuItem(getString(R.string.fade_in) + getString(R.string.fade_out), v -> showPanel(new FadeInAndOutFragment()));
        addMenuItem(getString(R.string.text_second_menu_text_template),
            v -> showPanel(TextTemplatePanelFragment.newInstance(false)));
        addMenuItem(getString(R.string.kit_stub_replace_template),
            v -> showPanel(TextTemplatePanelFragment.newInstance(true)));
        addMenuItem(getString(R.string.kit_stub_music), v -> openMusicLibrary());
        addMenuItem(getString(R.string.kit_stub_export), v -> export());
        panel = new FrameLayout(this);
        panel.setId(View.generateViewId());
        root.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(EditorViewModel.class);
        viewModel.getTimeLineChanged().observe(this, changed -> showTimeLine());
        viewModel.getMenuEnabled().observe(this, enabled -> menu.setVisibility(enabled ? View.VISIBLE : View.GONE));
        viewModel.getProgressTip().observe(this, tip::setText);
        showTimeLine();
    }

    private long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? DEFAULT_DURATION_MS : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing more to free
            }
        }
    }

    private void addMenuItem(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        menu.addView(button);
    }

    private void showTimeLine() {
        timeLineView.removeAllViews();
        HVEAsset selected = viewModel.getSelectedAsset();
        for (HVELane lane : editor.getTimeLine().getLanes()) {
            for (HVEAsset asset : lane.getAssets()) {
                Button button = new Button(this);
                button.setText((asset == selected ? "● " : "") + asset.getType() + " " + new File(asset.getPath()).getName()
                    + " " + asset.getStartTime() + "-" + asset.getEndTime());
                button.setOnClickListener(v -> viewModel.setSelectedUuid(asset.getUuid()));
                timeLineView.addView(button);
            }
        }
        TextView history = new TextView(this);
        history.setText(getString(R.string.kit_stub_history, TextUtils.join(", ", editor.getHistoryManager().getSteps())));
        timeLineView.addView(history);
    }

    private void showPanel(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(panel.getId(), fragment).commitNow();
    }

    private void openMusicLibrary() {
        List<MaterialsCutContent> columns = MaterialsCloudDataManager.getColumns(MUSIC_CATEGORY_ID);
        if (columns.isEmpty()) {
            ToastUtils.makeText(this, getString(R.string.kit_stub_no_materials), 0).show();
            return;
        }
        startActivity(new Intent(this, MusicLibraryListActivity.class)
            .putExtra("columnName", columns.get(0).getContentName())
            .putExtra("columnId", columns.get(0).getContentId()));
    }

    private void export() {
        MediaExportCallBack callBack = MediaApplication.getInstance().getMediaExportCallBack();
        List<HVEAsset> clips = editor.getTimeLine().getVideoLane().getAssets();
        File source = new File(clips.isEmpty() ? "" : clips.get(0).getPath());
        String name = source.getName();
        File output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
            "export_" + System.currentTimeMillis() + name.substring(Math.max(name.lastIndexOf('.'), 0)));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            output.delete();
            if (callBack != null) {
                callBack.onMediaExportFailed(EXPORT_FAILED);
            }
            return;
        }
        finish();
        if (callBack != null) {
            callBack.onMediaExportSuccess(new MediaInfo(output.getPath()));
        }
    }

    public void addClipsListener(ClipsListener listener) {
        clipsListeners.add(listener);
    }

    public void removeClipsListener(ClipsListener listener) {
        clipsListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        for (ClipsListener listener : new ArrayList<>(clipsListeners)) {
            if (listener.onClipsEvent(0)) {
                return;
            }
        }
        Fragment current = getSupportFragmentManager().findFragmentById(panel.getId());
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commitNow();
        } else {
            super.onBackPressed();
        }
    }
}
