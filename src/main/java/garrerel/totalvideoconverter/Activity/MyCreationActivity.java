/*
 * Shows the converted outputs: the sorted names of the files in the app folder under the storage
 * root.
 */
package garrerel.totalvideoconverter.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import garrerel.totalvideoconverter.common.AppConfig;

/**
 * Lists the converted videos in the app folder.
 */
public class MyCreationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A folder not made yet gives an empty list rather than an error.
        MainAlbumActivity.showFileList(this, new File(AppConfig.rootPath, AppConfig.appFolder));
    }
}
