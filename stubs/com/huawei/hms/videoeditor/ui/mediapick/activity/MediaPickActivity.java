/*
 * Stand-in for the video editor kit's media pick screen (com.huawei.hms.videoeditor.ui.mediapick.activity):
 * a plain host showing the materials page (MaterialFragment) over an import button. A picked
 * material is told to the pick listeners; import opens the editor screen with the picks.
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediapick.fragment.MaterialFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaPickActivity extends AppCompatActivity {
    private final List<PickListener> pickListeners = new ArrayList<>();

    private final ArrayList<MediaData> picked = new ArrayList<>();

    private Button importButton;

    public interface PickListener {
        void onPicked(MediaData mediaData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        importButton = new Button(this);
        importButton.setText(R.string.kit_stub_import);
        importButton.setEnabled(false);
        importButton.setOnClickListener(v -> {
            startActivity(new Intent(this, VideoClipsActivity.class).putParcelableArrayListExtra("select_result", picked));
            finish();
        });
        root.addView(importButton);
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(container.getId(), new MaterialFragment()).commitNow();
    }

    public void addPickListener(PickListener listener) {
        pickListeners.add(listener);
    }

    public void removePickListener(PickListener listener) {
        pickListeners.remove(listener);
    }

    /** Adds a downloaded material to the picks. */
    public void pick(String path) {
        MediaData mediaData = new MediaData(path, picked.size() + 1);
        picked.add(mediaData);
        importButton.setEnabled(true);
        for (PickListener listener : new ArrayList<>(pickListeners)) {
            listener.onPicked(mediaData);
        }
    }
}
