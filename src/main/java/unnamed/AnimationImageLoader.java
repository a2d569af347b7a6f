/*
 * Static helpers send a URL either to Lottie or to Glide, chosen by comparing its lowercased
 * ending with three decoded suffix constants, and then display it, preload it or fall back to an
 * image. Animation loads go through setupAnimation, which attaches optional success and failure
 * listeners and loops playback. loadAnimationWithCallback turns those listeners into LoadCallback
 * calls and, when no animation URL is given, loads a fallback image with Glide instead. Several
 * entry points return early on an empty URL or null view, and the three suffixes are the only
 * shared state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

public class AnimationImageLoader {
    /**
     * Lowercased URLs ending with this suffix are fetched by Glide with DATA disk caching instead
     * of the default strategy.
     */
    private static final String dataCacheImageSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * URLs ending with this suffix go to Lottie in loadAnimation, and they are the only ones
     * preloadMedia hands to Lottie.
     */
    private static final String primaryAnimationSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Checked only by loadAnimation, where it leads to the same Lottie load as the primary suffix.
     */
    private static final String secondaryAnimationSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Plays a Lottie animation when the URL ends with either animation suffix; otherwise loadImage
     * shows the URL as a still image, which works because the Lottie view is an ImageView.
     */
    public static void loadAnimation(final Context context, final LottieAnimationView lottieAnimationView, final String url) {
        if (TextUtils.isEmpty(url) || lottieAnimationView == null) {
            return;
        }
        // The URL is lowercased before the suffix test, so its case does not matter.
        if (url.toLowerCase().endsWith(primaryAnimationSuffix)) {
            lottieAnimationView.setAnimationFromUrl(url);
            // Playback uses the view's current repeat count; unlike setupAnimation, this path does
            // not set looping.
            lottieAnimationView.playAnimation();
        } else if (url.toLowerCase().endsWith(secondaryAnimationSuffix)) {
            lottieAnimationView.setAnimationFromUrl(url);
            lottieAnimationView.playAnimation();
        } else {
            loadImage(context, lottieAnimationView, url);
        }
    }

    /**
     * Warms a cache without touching the view: the primary suffix starts a Lottie fetch, and every
     * other URL, including those with the secondary suffix, is preloaded by Glide.
     */
    public static void preloadMedia(Context context, final LottieAnimationView lottieAnimationView, String url) {
        if (TextUtils.isEmpty(url) || lottieAnimationView == null) {
            return;
        }
        if (url.toLowerCase().endsWith(primaryAnimationSuffix)) {
            // The returned task is discarded, so the caller is never told whether the fetch
            // succeeded.
            LottieCompositionFactory.fromUrl(AppUtils.getApplication(), url);
        } else {
            Glide.with(context)
                    .load(url)
                    .preload();
        }
    }

    /**
     * Passing 0 for both sizes means no override, so Glide sizes the image to the view.
     */
    public static void loadImage(Context context, final ImageView imageView, final String url) {
        loadImageSized(context, imageView, url, 0, 0);
    }

    /**
     * The override applies only when both values are positive, and they are passed to Glide
     * unchanged; for example, 100 by 0 loads at the view's own size.
     */
    public static void loadImageSized(Context context, final ImageView imageView, final String url, int widthDp, int heightDp) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // DATA keeps the fetched source bytes on disk rather than decoded, resized results.
        if (url.toLowerCase().endsWith(dataCacheImageSuffix)) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (widthDp > 0 && heightDp > 0) {
                options = options.override(widthDp, heightDp);
            }
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } else {
            // Empty options leave Glide's default disk caching in place.
            RequestOptions options = new RequestOptions();
            if (widthDp > 0 && heightDp > 0) {
                options = options.override(widthDp, heightDp);
            }
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * placeHolderId is shown only when the load fails or the model is null, and only for paths
     * without the data-cache suffix; paths with that suffix get DATA caching and no substitute
     * drawable.
     */
    public static void loadImageWithPlaceholder(Context context, final ImageView imageView, final String path, final int placeHolderId) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        if (path.toLowerCase().endsWith(dataCacheImageSuffix)) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        } else {
            RequestOptions options = new RequestOptions()
                    .error(placeHolderId)
                    .fallback(placeHolderId);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Parses the asset synchronously on the calling thread, then plays it with the view's current
     * repeat settings. Any exception from loading or applying it is printed, not rethrown.
     */
    public static void loadAnimationFromAsset(final LottieAnimationView lottieAnimationView, String fileName) {
        try {
            LottieComposition lottieComposition = LottieCompositionFactory.fromAssetSync(AppUtils.getApplication(), fileName).getValue();
            lottieAnimationView.setComposition(lottieComposition);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops the animation from the URL with no success or failure listener.
     */
    public static void setAnimation(final LottieAnimationView lottieAnimationView, String url) {
        setupAnimation(lottieAnimationView, url, null, null);
    }

    // Chooses how to load the animation from the response's content type
    private static void loadAnimationFromUrl(final LottieAnimationView lottieAnimationView, final String url) {
        // All network work and view updates happen inside the Runnable passed to
        // MainThreadRunner.setAnimation.
        MainThreadRunner.setAnimation(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mURL = new URL(url);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
                    mHttpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    mHttpURLConnection.connect();
                    // A non-null error stream or any status other than 200 ends the attempt before
                    // the content type is read.
                    if (mHttpURLConnection.getErrorStream() != null || mHttpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String type = mHttpURLConnection.getContentType();
                    if (type.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        InputStream is = mHttpURLConnection.getInputStream();
                        ZipInputStream zipInputStream = new ZipInputStream(is);
                        // The streams stay open until the composition arrives. onResult then
                        // starts looping playback and closes the zip stream, the raw stream and
                        // the connection, in that order.
                        LottieCompositionFactory.fromZipStream(zipInputStream, null).addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                lottieAnimationView.setComposition(result);
                                // -1 is Lottie's infinite repeat count, so the animation loops.
                                lottieAnimationView.setRepeatCount(-1);
                                lottieAnimationView.playAnimation();
                                try {
                                    zipInputStream.close();
                                    is.close();
                                    mHttpURLConnection.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (type.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // For this content type the open connection is never read: Lottie fetches
                        // the URL again by itself, and the connection is just closed.
                        lottieAnimationView.setAnimationFromUrl(url);
                        lottieAnimationView.setRepeatCount(-1);
                        lottieAnimationView.playAnimation();
                        mHttpURLConnection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loadAnimationWithImageFallback(final LottieAnimationView lottieAnimationView, String animationUrl, String fallbackImageUrl) {
        loadAnimationWithCallback(lottieAnimationView, animationUrl, fallbackImageUrl, null);
    }

    /**
     * A non-empty animationUrl always takes the Lottie path. fallbackImageUrl is used only when
     * animationUrl is empty, not as recovery after a failed animation. A null loadCallback is
     * tolerated on both paths.
     */
    public static void loadAnimationWithCallback(final LottieAnimationView lottieAnimationView, String animationUrl, String fallbackImageUrl, final LoadCallback loadCallback) {
        if (!TextUtils.isEmpty(animationUrl)) {
            setupAnimation(lottieAnimationView, animationUrl, composition -> {
                if (loadCallback != null) {
                    loadCallback.success();
                }
            }, throwable -> {
                if (loadCallback != null) {
                    loadCallback.error();
                }
            });
        } else {
            // IMMEDIATE asks Glide to schedule this request ahead of ordinary ones.
            Glide.with(lottieAnimationView.getContext())
                    .load(fallbackImageUrl)
                    .priority(Priority.IMMEDIATE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadCallback != null) {
                                loadCallback.success();
                            }
                            // Returning false lets Glide still put the drawable into the view
                            // after the callback.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadCallback != null) {
                                loadCallback.error();
                            }
                            // Returning false keeps Glide's normal failure handling on the target.
                            return false;
                        }
                    })
                    .into(lottieAnimationView);
        }
    }

    /**
     * Unlike preloadMedia, there is no empty-URL or suffix check; the URL goes straight to Lottie.
     */
    public static void preloadAnimation(String url) {
        LottieCompositionFactory.fromUrl(AppUtils.getApplication(), url);
    }

    /**
     * Sets the URL, attaches the listeners, then loops playback. On an empty URL or null view it
     * returns before any listener is attached, so neither listener ever fires.
     */
    public static void setupAnimation(final LottieAnimationView lottieAnimationView,
                                      String animationUrl,
                                      LottieOnCompositionLoadedListener compositionLoadedListener,
                                      LottieListener<Throwable> loadFailListener) {
        if (TextUtils.isEmpty(animationUrl) || lottieAnimationView == null) {
            return;
        }
        lottieAnimationView.setAnimationFromUrl(animationUrl);
        if (loadFailListener != null) {
            // The failure listener replaces any set earlier, while composition listeners are
            // added, so repeated calls on one view accumulate success listeners.
            lottieAnimationView.setFailureListener(loadFailListener);
        }
        if (compositionLoadedListener != null) {
            lottieAnimationView.addLottieOnCompositionLoadedListener(compositionLoadedListener);
        }
        // Looping is set before playAnimation so that playback starts in repeat mode.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.playAnimation();
    }

}
