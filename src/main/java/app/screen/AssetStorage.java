/*
 * Holds a context, its asset manager and the external storage root path ending in a separator. It
 * implements TouchInput but declares no methods of its own.
 */
package app.screen;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import app.peltatix.core.TouchInput;

import java.io.File;

public class AssetStorage implements TouchInput {
    Context context;
    AssetManager assets;

    String externalPath;

    public AssetStorage(Context context) {
        this.context = context;
        this.assets = context.getAssets();
        this.externalPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator;
    }


}
