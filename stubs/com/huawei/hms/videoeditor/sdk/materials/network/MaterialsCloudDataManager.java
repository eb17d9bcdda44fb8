/*
 * Stand-in for the video editor kit's materials cloud (com.huawei.hms.videoeditor.sdk.materials.network).
 * The cloud is replaced by a local folder, set by the system property "videoeditor.materials.dir"
 * (default /sdcard/videoeditor-materials): each category is a folder of it, each column a folder
 * in a category and each content a file in a column. Ids are paths below that folder. A download
 * copies the content file into the app's files, in chunks on the main thread, reporting progress.
 */
package com.huawei.hms.videoeditor.sdk.materials.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.videoeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MaterialsCloudDataManager {
    public static final String ROOT_PROPERTY = "videoeditor.materials.dir";

    /** Contents per page of a column. */
    public static final int PAGE_SIZE = 20;

    private static final int CHUNK_SIZE = 64 * 1024;

    private MaterialsCloudDataManager() {
    }

    /** Progress and end of one download, on the main thread. */
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess();

        void onFail();
    }

    private static File store() {
        return new File(System.getProperty(ROOT_PROPERTY, "/sdcard/videoeditor-materials"));
    }

    /** The columns of a category, by name; empty when the folder is missing or holds none. */
    public static List<MaterialsCutContent> getColumns(String categoryId) {
        return list(categoryId, true, null);
    }

    /** One page of a column's contents, by name; empty past the last page or when missing. */
    public static List<MaterialsCutContent> getContents(Context context, String columnId, int page) {
        List<MaterialsCutContent> all = list(columnId, false, context);
        int from = Math.min(page * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    public static boolean hasPageAfter(String columnId, int page) {
        return list(columnId, false, null).size() > (page + 1) * PAGE_SIZE;
    }

    private static List<MaterialsCutContent> list(String parentId, boolean folders, Context context) {
        List<MaterialsCutContent> result = new ArrayList<>();
        File[] files = parentId == null ? null : new File(store(), parentId).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory() != folders) {
                continue;
            }
            MaterialsCutContent content = new MaterialsCutContent();
            content.setContentId(parentId + "/" + file.getName());
            content.setContentName(file.getName());
            if (context != null && target(context, content).isFile()) {
                content.setLocalPath(target(context, content).getPath());
            }
            result.add(content);
        }
        return result;
    }

    public static void getDownLoadUrlById(MaterialsDownLoadEvent event,
        MaterialsCallBackListener<MaterialsDownLoadUrlResp> listener) {
        listener.onFinish(new MaterialsDownLoadUrlResp(new File(store(), event.getMaterialsId()).getPath()));
    }

    private static File target(Context context, MaterialsCutContent content) {
        return new File(context.getFilesDir(), "materials/" + content.getContentId());
    }

    /** Copies the content's file to the app's files; on success the content gets its local path. */
    public static void download(Context context, MaterialsCutContent content, DownloadListener listener) {
        File target = target(context, content);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private final byte[] buffer = new byte[CHUNK_SIZE];

            private InputStream in;

            private OutputStream out;

            private long total;

            private long done;

            @Override
            public void run() {
                try {
                    if (in == null) {
                        File source = new File(content.getDownloadUrl());
                        total = source.length();
                        in = new FileInputStream(source);
                        target.getParentFile().mkdirs();
                        out = new FileOutputStream(target);
                    }
                    int read = in.read(buffer);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        done += read;
                        listener.onProgress((int) (done * 100 / Math.max(total, done)));
                        handler.post(this);
                        return;
                    }
                    close();
                    content.setLocalPath(target.getPath());
                    listener.onSuccess();
                } catch (IOException e) {
                    close();
                    target.delete();
                    listener.onFail();
                }
            }

            private void close() {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                    // the copy has ended either way
                }
            }
        });
    }
}
