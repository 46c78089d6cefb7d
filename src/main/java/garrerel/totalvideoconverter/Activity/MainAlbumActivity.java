package garrerel.totalvideoconverter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import garrerel.totalvideoconverter.common.AppConfig;

/**
 * The launcher: lists the videos in the device's Movies folder. Tapping one selects it and opens
 * the convert screen.
 */
public class MainAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    File moviesFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moviesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        showFileList(this, moviesFolder).setOnItemClickListener(this);
    }

    /**
     * Shows the names of the folder's files, sorted, as the activity's content. A missing folder
     * gives an empty list.
     */
    static ListView showFileList(Activity activity, File folder) {
        String[] names = folder.list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        activity.setContentView(listView);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        AppConfig.selectedVideoPath = new File(moviesFolder, name).getAbsolutePath();
        AppConfig.selectedVideoName = name;
        AppConfig.inputVideoPath = AppConfig.selectedVideoPath;
        startActivity(new Intent(this, ConvertVideoActivity.class));
    }
}
