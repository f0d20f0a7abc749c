package loaders;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;

/**
 * Loads MediaStore uris on Android 10 and later: with legacy storage from the file behind the
 * row, otherwise from the uri itself, asking for the original bytes (location kept) when the app
 * may read media locations.
 */
public final class MediaUriLoader<T> implements ModelLoader<Uri, T> {
    private final Context context;
    private final ModelLoader<File, T> fileLoader;
    private final ModelLoader<Uri, T> uriLoader;

    /** dataClass is the data both loaders give. */
    public MediaUriLoader(Context context, ModelLoader<File, T> fileLoader, ModelLoader<Uri, T> uriLoader, Class<T> dataClass) {
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Uri uri) {
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData<T> buildLoadData(Uri uri, int width, int height, Options options) {
        if (Environment.isExternalStorageLegacy()) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return fileLoader.buildLoadData(new File(cursor.getString(0)), width, height, options);
                }
            }
        }
        boolean original = context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return uriLoader.buildLoadData(original ? MediaStore.setRequireOriginal(uri) : uri, width, height, options);
    }
}
