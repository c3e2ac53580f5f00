package image.loader.disk;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the image downloader that PicturePreloadTask names (its maker is not known): fetches
 * a url through Universal Image Loader's BaseImageDownloader into the app's cache folder.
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
     * Downloads the url to cache/images/ under a name made from key; null when it fails.
     */
    public File downloadFile(String key) {
        try {
            String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))));
            File file = new File(context.getCacheDir(), "images/" + name);
            file.getParentFile().mkdirs();
            try (InputStream in = new BaseImageDownloader(context).getStream(url, null);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
