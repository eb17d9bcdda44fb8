/*
 * Shows one music column's materials in a paged list, downloads an item on its first click and
 * plays the downloaded file with a single MediaPlayer. The view model's LiveData drives the
 * screen: pages fill the shared contents list, and download progress, success and failure events
 * update rows by position once the content id still matches. playingPosition records which row's
 * file is loaded in the player, and updatePlayingView shows or hides that row's playing mask.
 * Audio focus is requested before each start and abandoned on pause or completion. onCreate must
 * bind views first, then build the list, adapter, view model and player, then observe, because
 * each step uses what the one before it created.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.audio.activity;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseActivity;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadEvent;
import com.huawei.hms.videoeditor.ui.common.utils.CommonUtils;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.videoeditor.ui.common.view.audio.AudioColumnView;
import com.huawei.hms.videoeditor.ui.common.view.loading.LoadingIndicatorView;
import com.huawei.hms.videoeditor.ui.mediaeditor.audio.adapter.MusicItemAdapter;
import com.huawei.hms.videoeditor.ui.shared.MusicLibraryViewModel;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public class MusicLibraryListActivity extends BaseActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private AudioManager audioManager;
    /**
     * Built once in bindViews on API 26 and up, and passed to both requestAudioFocus and
     * abandonAudioFocus; on older releases it stays null and the listener-based calls are used
     * instead.
     */
    private static AudioFocusRequest audioFocusRequest;

    private static final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioFocusListener();
    MediaPlayer mediaPlayer;

    /**
     * Adapter position whose file was last handed to the player, or -1 for none; playItem compares
     * a click against it to choose between preparing a new file and pausing or resuming the
     * current one.
     */
    private int playingPosition = -1;

    MusicItemAdapter adapter;

    /**
     * The same list instance is given to the adapter in initData, so observers change it in place
     * and then notify the adapter; replacing the reference would detach it from the adapter.
     */
    List<MaterialsCutContent> contents;

    private ImageView closeButton;
    private TextView titleView;
    private LoadingIndicatorView loadingIndicator;
    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private TextView errorText;
    String columnId;
    MusicLibraryViewModel viewModel;

    /**
     * Page to request; while it is 0 the contents observer treats each delivery as a fresh first
     * page.
     */
    int pageIndex = 0;
    boolean hasMorePages = false;
    boolean isPausedState = false;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clears the selection and redraws the old row, and resets playingPosition so the next
        // click on the same row prepares the file again instead of resuming a finished track.
        int preClickPosition = adapter.getSelectedPosition();
        adapter.setSelectedPosition(-1);
        adapter.notifyItemChanged(preClickPosition);
        playingPosition = -1;
        abandonAudioFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_library_list);
        bindViews();
        initData();
        observeViewModel();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is paused, but playingPosition is kept, so a later click on the
        // same row goes through playItem's resume branch.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            abandonAudioFocus();
        }
        if (playingPosition != -1) {
            updatePlayingView(playingPosition, false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Runs after prepareAsync from playItem, which has already set playingPosition, so the
        // correct row is drawn as playing.
        if (mediaPlayer != null) {
            requestAudioFocus();
            mediaPlayer.start();
            updatePlayingView(playingPosition, true);
        }
    }

    private void updateDownloadProgress(DownloadEvent downloadEvent) {
        // The data position and content id are checked so that an event whose row no longer holds
        // that content, for example after the list changed, is ignored.
        int position = downloadEvent.getDataPosition();
        if (position >= 0 && position < contents.size()
                && downloadEvent.getContentId().equals(contents.get(position).getContentId())) {
            RViewHolder holder = (RViewHolder) recyclerView.findViewHolderForAdapterPosition(downloadEvent.getPosition());
            // The holder is null when the row is off screen, and then this progress update is
            // skipped.
            if (holder != null) {
                ProgressBar progressBar = holder.itemView.findViewById(R.id.progress_bar);
                TextView progressText = holder.itemView.findViewById(R.id.progress_value_text);
                progressBar.setProgress(downloadEvent.getProgress());
                progressText.setText(downloadEvent.getProgress() + "%");
            }
        }
    }

    protected void observeViewModel() {
        loadingIndicator.show();
        viewModel.loadColumnContents(columnId, pageIndex); // Request the first page
        viewModel.getContents().observe(this, new Observer<List<MaterialsCutContent>>() {
            @Override
            public void onChanged(List<MaterialsCutContent> materialsCutContents) {
                // First page loaded, clear old data
                if (pageIndex == 0) {
                    loadingIndicator.hide();
                    contents.clear();
                }
                contents.addAll(materialsCutContents);
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorInfo) {
                if (!TextUtils.isEmpty(errorInfo)) {
                    // The error overlay appears only while nothing is listed, so a failed later
                    // page keeps the rows already loaded.
                    if (contents.size() == 0) {
                        errorText.setText(errorInfo);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new MusicItemAdapter.ClickListener() {
            @Override
            public void onDownload(MaterialsCutContent musicContent, int position) {
                // The previously selected row is read before the selection moves, and is passed to
                // the view model together with the new position.
                int clickPosition = adapter.getSelectedPosition();
                // A null local path means the item is not downloaded yet, so the download URL is
                // requested first, and the callback then starts the download through
                // applyDownloadUrl.
                if (musicContent.getLocalPath() == null) {
                    adapter.setDownloadState(true);
                    adapter.setSelectedPosition(position);
                    viewModel.requestDownloadUrl(musicContent, columnId, clickPosition, position,
                        resp -> applyDownloadUrl(resp, musicContent, pageIndex, clickPosition, position));
                } else {
                    // A click on the playing item pauses or resumes it; a click on another
                    // downloaded item stops the playing one and starts this one.
                    if (playingPosition != position) {
                        updatePlayingView(playingPosition, false);
                    }
                    adapter.setSelectedPosition(position);
                    playItem(position, musicContent);
                }
            }
        });
        viewModel.getDownloadProgress().observe(this, this::updateDownloadProgress);
        // Download completed
        viewModel.getDownloadSuccess().observe(this, new Observer<DownloadEvent>() {
            @Override
            public void onChanged(DownloadEvent downloadParams) {
                adapter.setDownloadState(true);
                adapter.removeDownloading(downloadParams.getContentId());
                int position = downloadParams.getDataPosition();
                if (position >= 0 && position < contents.size() && downloadParams.getContentId().equals(
                    contents.get(position)
                    .getContentId())) {
                    // The previously selected row is redrawn, then the stored content is replaced
                    // by the downloaded one, which carries the local path the next click needs.
                    if (downloadParams.getPreviousPosition() != -1) {
                        adapter.notifyItemChanged(downloadParams.getPreviousPosition());
                    }
                    contents.set(position, downloadParams.getContent());
                    adapter.notifyItemChanged(downloadParams.getPosition());
                    // Plays only if the downloaded row is still the selected one, so a row clicked
                    // away from during the download does not start by itself.
                    if (downloadParams.getPosition() == adapter.getSelectedPosition()) {
                        playItem(downloadParams.getPosition(), downloadParams.getContent());
                    }
                }
            }
        });
        // Download failed
        viewModel.getDownloadFail().observe(this, new Observer<DownloadEvent>() {
            @Override
            public void onChanged(DownloadEvent downloadParams) {
                adapter.removeDownloading(downloadParams.getContentId());
                int position = downloadParams.getDataPosition();
                if (position >= 0 && position < contents.size() && downloadParams.getContentId().equals(
                    contents.get(position)
                    .getContentId())) {
                    // Puts back the content from the event and redraws the row, then clears the
                    // adapter's download state and tells the user.
                    contents.set(position, downloadParams.getContent());
                    adapter.notifyItemChanged(downloadParams.getPosition());
                }
                adapter.setDownloadState(false);
                ToastUtils.makeText(MusicLibraryListActivity.this,
                    downloadParams.getContent().getContentName() + getString(R.string.download_failed), Toast.LENGTH_SHORT)
                    .show();
            }
        });
        // Loading state
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMore) {
                hasMorePages = hasMore;
            }
        });
    }

    protected void setListeners() {
        closeButton.setOnClickListener(v -> finish());
        // A tap on the error overlay retries the current page; the overlay is hidden and the
        // loading indicator shown only when retrying the first page.
        errorLayout.setOnClickListener(v -> {
            if (pageIndex == 0) {
                errorLayout.setVisibility(View.GONE);
                loadingIndicator.show();
            }
            viewModel.loadColumnContents(columnId, pageIndex);
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(MusicLibraryListActivity.this));
    }

    protected void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        String columnName = intent.getStringExtra("columnName");
        columnId = intent.getStringExtra("columnId");
        titleView.setText(columnName);

        viewModel = new ViewModelProvider(this,
            new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MusicLibraryViewModel.class);

        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, the frequent notifyItemChanged calls during downloads redraw
        // rows in place instead of cross-fading them.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);

        contents = new ArrayList<>();
        adapter = new MusicItemAdapter(this, contents, R.layout.adapter_music_library_item);
        recyclerView.setLayoutManager(
            new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(CommonUtils.getItemDecoration(this, 16, R.color.black));
        recyclerView.setAdapter(adapter);

        // One player serves every row; playItem resets it before each new data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(MusicLibraryListActivity.this);
            mediaPlayer.setOnCompletionListener(MusicLibraryListActivity.this);
        }
    }

    protected void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        loadingIndicator = findViewById(R.id.indicator);
        recyclerView = findViewById(R.id.recycler_view);
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.error_text);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Media usage with music content type; on API 26 and up the request accepts delayed gain,
        // so the request call may report a delay rather than a grant.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Initialize audio focus requests for 8.0 and up, setting the callback to respond to focus changes
            audioFocusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this.audioFocusChangeListener)
                    .build();
        }
    }

    /**
     * Requesting audio focus
     *
     * @return true if the focus request was granted
     */
    public boolean requestAudioFocus() {
        // Returns true only on an immediate grant; the callers in this class ignore the result and
        // start playback either way.
        boolean result = false;
        if (null != this.audioFocusChangeListener) {
            // Android 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Use the focus request built in bindViews
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.requestAudioFocus(audioFocusRequest));
            } else {
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    this.audioManager.requestAudioFocus(this.audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN));
            }
        }
        return result;
    }

    /**
     * Abandon audio focus
     *
     * @return true if the focus was abandoned
     */
    public boolean abandonAudioFocus() {
        boolean result = false;
        if (null != this.audioFocusChangeListener) {
            // Android 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Use the focus request built in bindViews
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    this.audioManager.abandonAudioFocusRequest(audioFocusRequest));
            } else {
                result =
                    (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.abandonAudioFocus(this.audioFocusChangeListener));
            }
        }
        return result;
    }

    /**
     * Initiate a download request
     *
     * @param resp response
     * @param content MaterialsCutContent
     * @param netWorkPageIndex int
     * @param clickPosition int
     * @param position int
     */
    final void applyDownloadUrl(MaterialsDownLoadUrlResp resp,
        MaterialsCutContent content, int netWorkPageIndex, int clickPosition, int position) {
        // The URL and key from the response are stored on the content before the adapter marks it
        // as downloading, and the view model then reports back through the progress, success and
        // failure events observed above.
        content.setDownloadUrl(resp.getDownloadUrl());
        content.setEncryptionKey(resp.getEncryptionKey());
        adapter.addDownloading(content);
        viewModel.downloadMaterial(netWorkPageIndex, clickPosition, position, content);
    }

    /**
     * prepare, start, pause
     * 
     * @param position : item position
     * @param content : content
     */
    private void playItem(int position, MaterialsCutContent content) {
        // A new row resets the player and prepares the file asynchronously; playingPosition is set
        // straight away so onPrepared knows which row to mark.
        if (playingPosition != position) {
            String localPath = content.getLocalPath();
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(localPath);
                    mediaPlayer.prepareAsync();
                }
                playingPosition = position;
            } catch (RuntimeException e) {
                SmartLog.e("MusicLibraryListActivity", "prepare fail RuntimeException");
                playingPosition = -1;
            } catch (Exception e) {
                SmartLog.e("MusicLibraryListActivity", "prepare fail Exception");
                playingPosition = -1;
            }
            // When preparation throws, no row counts as playing, so a second click on that row
            // prepares it again rather than starting an unprepared player.
        } else {
            // A click on the row that is already loaded toggles it: pause and abandon focus, or
            // request focus and resume.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    abandonAudioFocus();
                    updatePlayingView(position, false);
                } else {
                    requestAudioFocus();
                    mediaPlayer.start();
                    updatePlayingView(position, true);
                }
            }
        }
    }

    /**
     * Shows or hides the playing mask and audio column animation of an item
     *
     * @param position int
     * @param isVisible boolean
     */
    private void updatePlayingView(int position, boolean isVisible) {
        // Positions outside the list, such as -1, and rows without a bound holder are left
        // unchanged.
        if (position >= 0 && position < contents.size()) {
            RViewHolder holder = (RViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View mask = holder.itemView.findViewById(R.id.mask_view);
                AudioColumnView columnView = holder.itemView.findViewById(R.id.audio_column_view);
                if (isVisible) {
                    mask.setVisibility(View.VISIBLE);
                    columnView.setVisibility(View.VISIBLE);
                    columnView.start();
                } else {
                    mask.setVisibility(View.GONE);
                    columnView.setVisibility(View.GONE);
                    columnView.stop();
                }
            }
        }
    }
}
