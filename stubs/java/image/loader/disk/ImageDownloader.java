package image.loader.disk;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the image downloader that PicturePreloadTask names (its maker is not known): fetches
 * a url through Universal Image Loader's BaseImageDownloader into its disk cache.
 */
public class ImageDownloader {
    private final Context context;
    private String url;

    private ImageDownloader(Context context) {
        this.context = context;
    }

    public static ImageDownloader with(Context context) {
        return new ImageDownloader(context);
    }

    public ImageDownloader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Downloads the url into the image loader's disk cache under key; the cached file, or null
     * when it fails.
     */
    public File downloadFile(String key) {
        try (InputStream in = new BaseImageDownloader(context).getStream(url, null)) {
            DiskCache cache = ImageLoader.getInstance().getDiskCache();
            cache.save(key, in, null);
            return cache.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
