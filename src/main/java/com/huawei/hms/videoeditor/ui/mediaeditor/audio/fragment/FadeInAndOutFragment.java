/*
 * Edits the fade-in and fade-out length of the selected audio asset with two seek bars in 0.1
 * second steps. loadAssetState reads the asset's current fade times and length and sets the bar
 * ranges; setListeners wires nothing unless that step has already found an audio asset. Each bar
 * change writes seconds into a time label, and commitFadeAction parses both labels back into
 * milliseconds for the view model, so the labels are the state shared between the bars and the
 * commit. Leaving through onBackPressed closes the panel, refreshes the timeline and merges the
 * recorded history actions.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.audio.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.videoeditor.common.utils.LanguageUtils;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseFragment;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.CommonUtils;
import com.huawei.hms.videoeditor.ui.common.utils.LayoutDirectionUtils;
import com.huawei.hms.videoeditor.ui.common.view.EditorTextView;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;
import com.huawei.hms.videoeditor.ui.shared.ClickListenerWrapper;

public class FadeInAndOutFragment extends BaseFragment {

    private TextView titleView;
    private ImageView confirmButton;
    private MySeekBar fadeInSeekBar;
    private MySeekBar fadeOutSeekBar;
    private TextView fadeInTimeView;
    private TextView fadeOutTimeView;
    /**
     * Last values from the bars in seconds, shown as the progress tip while a bar is touched.
     */
    private float fadeInSeconds = 0.0f;
    private float fadeOutSeconds = 0.0f;
    private long durationMs;
    private HVEAudioAsset selectedAsset = null;
    private int fadeInMs;
    private int fadeOutMs;

    /**
     * Added to the activity in registerClipsListener and removed again in onBackPressed.
     */
    VideoClipsActivity.ClipsListener clipsListener = new FadePanelClipsListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fade_in_and_out;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void loadAssetState() {
        // Only an audio asset is taken; for any other type selectedAsset keeps its previous value,
        // which starts as null.
        HVEAsset asset = viewModel.getSelectedAsset();
        if (asset == null) {
            SmartLog.i("FadeInAndOutFragment", "asset is null");
            return;
        }
        if (asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            selectedAsset = (HVEAudioAsset) asset;
        }
        if (selectedAsset == null) {
            SmartLog.i("FadeInAndOutFragment", "selectedAsset is null");
            return;
        }
        fadeInMs = selectedAsset.getFadeInTimeMs();
        fadeOutMs = selectedAsset.getFadeOutTimeMs();
        durationMs = viewModel.getSelectedAssetDuration();
        titleView.setText(R.string.edit_item8_0_14);
        // Set the maximum progress to half of the duration in steps of 100 ms, capped at 100.
        if (durationMs > 20 * 1000L) {
            fadeInSeekBar.setMaxProgress(100);
            fadeOutSeekBar.setMaxProgress(100);
        } else {
            if (durationMs > 200L) {
                fadeInSeekBar.setMaxProgress((int)(10 * durationMs / (2 * 1000)));
                fadeOutSeekBar.setMaxProgress((int)(10 * durationMs / (2 * 1000)));
            } else {
                fadeInSeekBar.setMaxProgress(1);
                fadeOutSeekBar.setMaxProgress(1);
            }
        }
        // Set the fading min progress to 0, the fading anchor point to 0, and the current progress.
        fadeInSeekBar.setMinProgress(0);
        fadeInSeekBar.setAnchorProgress(0);
        // Integer division drops partial steps: 2550 ms becomes 25, or 2.5 s.
        fadeInSeekBar.setProgress(fadeInMs / 100);
        fadeInTimeView.setText(CommonUtils.divide(fadeInMs, 1000.0, 1) + "s");
        // A stored fade longer than half the length is shown clamped: a 5000 ms fade on an 8000 ms
        // asset becomes 40 steps, and the label shows half the duration.
        if (fadeInMs > durationMs / 2) {
            fadeInSeekBar.setProgress((int)(10 * durationMs / (2 * 1000)));
            fadeInTimeView.setText(CommonUtils.divide(durationMs, 2 * 1000.0, 1) + "s");
        }
        // Set the fading min progress to 0, the fading anchor point to 0, and the current progress.
        fadeOutSeekBar.setMinProgress(0);
        fadeOutSeekBar.setAnchorProgress(0);
        fadeOutSeekBar.setProgress(fadeOutMs / 100);
        fadeOutTimeView.setText(CommonUtils.divide(fadeOutMs, 1000.0, 1) + "s");
        if (fadeOutMs > durationMs / 2) {
            fadeOutSeekBar.setProgress((int)(10 * durationMs / (2 * 1000)));
            fadeOutTimeView.setText(CommonUtils.divide(durationMs, 2 * 1000.0, 1) + "s");
        }
    }

    @Override
    protected void setListeners() {
        if (selectedAsset == null) {
            return;
        }
        fadeInSeekBar.setOnProgressChangedListener(progress -> {
            // Progress 25 becomes 2.5f, and the label reads "2.5s".
            fadeInSeconds = (float) (progress / 10.0);
            fadeInTimeView.setText(fadeInSeconds + "s");
            viewModel.setProgressTip(String.valueOf(fadeInSeconds));
            // Committing on every change applies the fade while the bar is still being dragged.
            commitFadeAction();
        });
        fadeInSeekBar.setcSeekBarListener(new FadeInSeekBarListener(this));
        // The tip shows the current seconds while touching and is cleared with an empty string on
        // release.
        fadeInSeekBar.setcTouchListener(touching -> viewModel.setProgressTip(touching ? String.valueOf(fadeInSeconds) : ""));
        fadeOutSeekBar.setcSeekBarListener(new FadeOutSeekBarListener(this));
        fadeOutSeekBar.setOnProgressChangedListener(progress -> {
            fadeOutSeconds = (float) (progress / 10.0);
            fadeOutTimeView.setText(fadeOutSeconds + "s");
            viewModel.setProgressTip(String.valueOf(fadeOutSeconds));
            commitFadeAction();
        });
        fadeOutSeekBar.setcTouchListener(touching -> viewModel.setProgressTip(touching ? String.valueOf(fadeOutSeconds) : ""));
        confirmButton.setOnClickListener(new ClickListenerWrapper(v -> {
            commitFadeAction();
            activity.onBackPressed();
        }));
    }


    private void commitFadeAction() {
        String fadeIn = fadeInTimeView.getText().toString();
        String fadeOut = fadeOutTimeView.getText().toString();
        // Relies on each label ending in exactly one unit character: "2.5s" is cut to "2.5", then
        // becomes 2500 ms.
        int fadeInTime = (int) (Double.parseDouble(fadeIn.substring(0, fadeIn.length() - 1)) * 1000);
        int fadeOutTime = (int) (Double.parseDouble(fadeOut.substring(0, fadeOut.length() - 1)) * 1000);
        HuaweiVideoEditor editor = viewModel.getEditor();
        if (editor != null) {
            // Names the history entry for this edit; onBackPressed later merges the recorded
            // actions with combineAction.
            editor.getHistoryManager().setTopActionName(activity.getString(R.string.fade_in) + activity.getString(R.string.fade_out));
        }
        viewModel.setFadeTime(fadeInTime, fadeOutTime);
    }

    @Override
    protected void registerClipsListener() {
        if (activity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) activity).addClipsListener(clipsListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the panel state set in findViews and stops receiving clip events before the
        // timeline and menu are refreshed.
        viewModel.setEditPanelShowing(false);
        if (activity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) activity).removeClipsListener(clipsListener);
        }
        if (viewModel != null) {
            viewModel.refreshTimeLine();
            viewModel.refreshMenuState();
        }
        HuaweiVideoEditor editor = viewModel.getEditor();
        if (editor != null) {
            editor.getHistoryManager().combineAction();
        }
    }

    @Override
    protected int getFragmentType() {
        return 1;
    }

    /**
     * Parses the labels like commitFadeAction, but applies the fade directly on the asset's audio
     * lane and then plays the asset's time range.
     */
    public void applyFadeEffect() {
        String fadeIn = fadeInTimeView.getText().toString();
        String fadeOut = fadeOutTimeView.getText().toString();
        int fadeInTime = (int) (Double.parseDouble(fadeIn.substring(0, fadeIn.length() - 1)) * 1000);
        int fadeOutTime = (int) (Double.parseDouble(fadeOut.substring(0, fadeOut.length() - 1)) * 1000);
        HVEAsset asset = viewModel.getSelectedAsset();
        if (asset != null && asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            HVEAudioAsset audioAsset = (HVEAudioAsset) asset;
            // Nothing is applied when there is no timeline or the asset's lane is missing.
            if (null == (EditorManager.getInstance().getTimeLine())) {
                return;
            }
            HVEAudioLane audioLane = EditorManager.getInstance().getTimeLine().getAudioLane(audioAsset.getLaneIndex());
            if (audioLane == null) {
                return;
            }
            selectedAsset.setFadeEffectAction(audioLane, fadeInTime, fadeOutTime);
            viewModel.refreshAsset(audioAsset.getUuid());
            // Play the audio within the fading time period.
            EditorManager.getInstance().getEditor().playTimeLine(selectedAsset.getStartTime(), selectedAsset.getEndTime());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base class runs.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops timeline playback, including playback started by applyFadeEffect, when the panel
        // is paused.
        EditorManager.getInstance().getEditor().pauseTimeLine();
    }

    @Override
    protected void findViews(View view) {
        ConstraintLayout fadeInLayout = view.findViewById(R.id.seek_bar_in_layout);
        ConstraintLayout fadeOutLayout = view.findViewById(R.id.seek_bar_out_layout);
        EditorTextView tvIn = view.findViewById(R.id.tv_in);
        EditorTextView tvOut = view.findViewById(R.id.tv_out);

        fadeInSeekBar = view.findViewById(R.id.sb_items_in);
        fadeOutSeekBar = view.findViewById(R.id.sb_items_out);

        if (LayoutDirectionUtils.isRtl()) {
            fadeInLayout.setScaleX(-1);
            fadeOutLayout.setScaleX(-1);

            tvIn.setScaleX(-1);
            tvOut.setScaleX(-1);
        } else {
            fadeInLayout.setScaleX(1);
            fadeOutLayout.setScaleX(1);

            tvIn.setScaleX(1);
            tvOut.setScaleX(1);
        }

        titleView = view.findViewById(R.id.tv_title);
        fadeInTimeView = view.findViewById(R.id.tv_time_in);
        fadeOutTimeView = view.findViewById(R.id.tv_time_out);
        confirmButton = view.findViewById(R.id.iv_certain);

        ConstraintLayout.LayoutParams layoutParams;
        // The labels are 36 dp wide for Chinese and 64 dp otherwise, and are anchored to the
        // parent start and to the bottom of their seek bar.
        if (LanguageUtils.isZh()) {
            layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.dp2Px(context, 36),
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.dp2Px(context, 64),
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(DensityUtil.dp2Px(context, 16), 0, 0,
            DensityUtil.dp2Px(context, 3));
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = R.id.sb_items_in;
        tvIn.setLayoutParams(layoutParams);
        // A copy for tvOut, so tvIn keeps its own anchor.
        layoutParams = new ConstraintLayout.LayoutParams(layoutParams);
        layoutParams.bottomToBottom = R.id.sb_items_out;
        tvOut.setLayoutParams(layoutParams);

        // Marks the edit panel as showing; onBackPressed clears the flag.
        viewModel.setEditPanelShowing(true);
    }
}
