// Stand-in for the maker's image loader com.dzm.imageloader (not the real library): only what the app calls.
package com.dzm.imageloader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.dzm.liblibrary.utils.HanderUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageLoader.with(view).frame(us).load(videoPath): the video's frame at that time, decoded off
 * the main thread and set on the main thread. The view is tagged with the path, so a view rebound
 * to another path (RecyclerView reuse) never gets the older result.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final ImageView view;
    private long frameUs;

    private ImageLoader(ImageView view) {
        this.view = view;
    }

    public static ImageLoader with(ImageView view) {
        return new ImageLoader(view);
    }

    /** The frame time in µs. */
    public ImageLoader frame(long us) {
        this.frameUs = us;
        return this;
    }

    public void load(final String path) {
        final long timeUs = frameUs;
        view.setTag(path);
        view.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap result = bitmap;
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same String object this call tagged the view with.
                        if (view.getTag() == path) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
