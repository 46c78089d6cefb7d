/*
 * Lets the user mark a range on the selected video, pick one of eight output formats, and convert
 * that range on a background task, then open the creations screen. The selected video comes from
 * shared AppConfig state: its path is copied into videoPath, its name is shown underlined, and its
 * URI is given to the trimmer. All format tiles share one click handler. It stores a numeric code
 * in outputFormat and repaints every tile so only the chosen one uses its selected drawable and
 * white text. The start button copies the trimmer's positions into fields that ConvertTask later
 * reads to build the output path and call the matching VideoConverter method. A Google
 * interstitial is created and loaded in onCreate, reloaded on close, and shown when replacing the
 * video; a Facebook interstitial is reloaded on each onResume and shown after a conversion ends.
 */
package garrerel.totalvideoconverter.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Date;

import garrerel.totalvideoconverter.R;
import garrerel.totalvideoconverter.common.AppConfig;
import garrerel.totalvideoconverter.common.FileUtils;
import garrerel.totalvideoconverter.converter.VideoConverter;
import garrerel.totalvideoconverter.videotrimmer.K4LVideoTrimmer;
import garrerel.totalvideoconverter.videotrimmer.interfaces.OnK4LVideoListener;
import garrerel.totalvideoconverter.videotrimmer.interfaces.OnTrimVideoListener;

public class ConvertVideoActivity extends AppCompatActivity implements View.OnClickListener, OnTrimVideoListener, OnK4LVideoListener {
    /**
     * Copied from AppConfig.selectedVideoPath by loadVideoPath. Null means no video was chosen:
     * the trimmer is then given no URI, and the start button only shows a toast.
     */
    String videoPath;
    public int outputFormat = 1; // 1 avi, 2 3gp, 3 flv, 4 mov, 5 wmv, 6 mkv, 7 mp4, 8 mpg
    /**
     * Filled when start is pressed and read later by ConvertTask on its background thread.
     * trimLength is rightPos minus leftPos, so positions 2000 and 7000 give 5000. The converter
     * gets leftPos and trimLength as decimal strings, in whatever unit K4LVideoTrimmer reports.
     */
    long leftPos, rightPos, trimLength;
    K4LVideoTrimmer videoTrimmer;
    TextView videoNameView;
    TextView replaceVideoView;
    Button startButton;
    private RadioGroup formatGroup;
    private TextView aviButton, threeGpButton, flvButton, movButton, wmvButton, mkvButton, mp4Button, mpgButton;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;
    /**
     * Holds the most recent task so onDestroy can reach its progress dialog. It stays null until
     * start is pressed with a non-empty range, and each press replaces it.
     */
    private ConvertTask convertTask;

    @Override
    public void onTrimStarted() {
    }

    /**
     * Reads AppConfig.selectedVideoName only when the shared path is non-null. If there is a name
     * but no path, the view keeps whatever text the layout gave it.
     */
    private void showSelectedVideo() {
        if (AppConfig.selectedVideoPath != null) {
            SpannableString content = new SpannableString(AppConfig.selectedVideoName);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            videoNameView.setText(content);
        } else {
            Log.i("vv", "video does not selected...");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must run before showSelectedVideo, which writes to
        // videoNameView as looked up there. createInterstitialAd must assign the field before
        // loadInterstitialAd dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_video);
        initViews();
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        showSelectedVideo();
    }

    private void initViews() {
        // Runs first so that videoPath is already set when the trimmer block at the end of this
        // method decides whether to pass it a URI.
        loadVideoPath();
        replaceVideoView = findViewById(R.id.layreplaceVideo);
        replaceVideoView.setOnClickListener(this);
        formatGroup = findViewById(R.id.myRadioGroup1);
        videoNameView = findViewById(R.id.videoname);
        videoNameView.setSelected(true);
        startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        aviButton = findViewById(R.id.rbAvi);
        threeGpButton = findViewById(R.id.rb3gp);
        flvButton = findViewById(R.id.rbflv);
        movButton = findViewById(R.id.rbmov);
        wmvButton = findViewById(R.id.rbwmv);
        mkvButton = findViewById(R.id.rbmkv);
        mp4Button = findViewById(R.id.rbmp4);
        mpgButton = findViewById(R.id.rbmpg);
        aviButton.setOnClickListener(this);
        threeGpButton.setOnClickListener(this);
        flvButton.setOnClickListener(this);
        movButton.setOnClickListener(this);
        wmvButton.setOnClickListener(this);
        mkvButton.setOnClickListener(this);
        mp4Button.setOnClickListener(this);
        mpgButton.setOnClickListener(this);
        // Sets the default code 1 and styles the tiles exactly as the rbAvi branch of onClick
        // does, so the first screen looks as if the user had tapped AVI.
        outputFormat = 1;
        aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo_select));
        aviButton.setTextColor(getResources().getColor(R.color.white));
        flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
        flvButton.setTextColor(getResources().getColor(R.color.black));
        movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
        movButton.setTextColor(getResources().getColor(R.color.black));
        threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
        threeGpButton.setTextColor(getResources().getColor(R.color.black));
        mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
        mkvButton.setTextColor(getResources().getColor(R.color.black));
        wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
        wmvButton.setTextColor(getResources().getColor(R.color.black));
        mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
        mp4Button.setTextColor(getResources().getColor(R.color.black));
        mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
        mpgButton.setTextColor(getResources().getColor(R.color.black));

        // The trimmer is optional in the layout. Listeners are attached only when it exists, and
        // the URI only when a video is selected.
        videoTrimmer = findViewById(R.id.timeLine);
        videoNameView.setSelected(true);
        if (videoTrimmer != null) {
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            if (videoPath != null) {
                videoTrimmer.setVideoURI(Uri.parse(videoPath));
            }
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onTrimResult(final Uri uri) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise, so this callback works from any thread the trimmer uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ConvertVideoActivity.this, getString(R.string.video_saved_at, uri.getPath()), Toast.LENGTH_SHORT).show();
            }
        });
        // The viewer is opened with the result typed as video/mp4 whatever its extension;
        // setDataAndType sets the data again along with the type. Finishing afterwards means going
        // back skips this screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //sets the data you want to view and a intent type
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
        finish();
    }

    @Override
    public void onTrimCancelled() {
        // This listener is only registered when the trimmer view was found, so videoTrimmer is
        // non-null here. It is released before the screen closes.
        videoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // Posted to the UI thread for the same reason as in onTrimResult, so trimmer errors can be
        // shown from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ConvertVideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void loadVideoPath() {
        // Reads the shared path only once, during initViews. ConvertTask, by contrast, reads
        // AppConfig.selectedVideoPath directly when it runs, so the two can differ if the shared
        // value changes in between.
        videoPath = AppConfig.selectedVideoPath;
    }

    @Override
    public void onClick(View v) {
        // Handles the replace link, the start button and all eight format tiles. Each format
        // branch sets its code and then restyles all eight tiles. Adding or renaming a tile
        // therefore means changing every branch as well as initViews.
        switch (v.getId()) {
            case R.id.layreplaceVideo:
                // Opens the album screen, shows the Google interstitial only if one is already
                // loaded, then finishes this screen.
                startActivity(new Intent(this, MainAlbumActivity.class));
                showInterstitialAd();
                finish();
                break;
            case R.id.rbAvi:
                outputFormat = 1;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo_select));
                aviButton.setTextColor(getResources().getColor(R.color.white));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.rbflv:
                outputFormat = 3;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink_select));
                flvButton.setTextColor(getResources().getColor(R.color.white));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.rbmp4:
                outputFormat = 7;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_select));
                mp4Button.setTextColor(getResources().getColor(R.color.white));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rbmkv:
                outputFormat = 6;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_select));
                mkvButton.setTextColor(getResources().getColor(R.color.white));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.rb3gp:
                outputFormat = 2;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime_select));
                threeGpButton.setTextColor(getResources().getColor(R.color.white));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rbmov:
                outputFormat = 4;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_select));
                movButton.setTextColor(getResources().getColor(R.color.white));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.rbmpg:
                outputFormat = 8;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green));
                wmvButton.setTextColor(getResources().getColor(R.color.black));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue_select));
                mpgButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.rbwmv:
                outputFormat = 5;
                aviButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.indigo));
                aviButton.setTextColor(getResources().getColor(R.color.black));
                flvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pink));
                flvButton.setTextColor(getResources().getColor(R.color.black));
                movButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange));
                movButton.setTextColor(getResources().getColor(R.color.black));
                threeGpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lime));
                threeGpButton.setTextColor(getResources().getColor(R.color.black));
                mkvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown));
                mkvButton.setTextColor(getResources().getColor(R.color.black));
                wmvButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_green_select));
                wmvButton.setTextColor(getResources().getColor(R.color.white));
                mp4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                mp4Button.setTextColor(getResources().getColor(R.color.black));
                mpgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkblue));
                mpgButton.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.btnStart:
                // Two checks guard the conversion: a video path must be set, and the trimmer's
                // getDiffrence() must be non-zero. The positions are read before the second check,
                // so they are updated even when the range is rejected.
                if (videoPath != null) {
                    leftPos = videoTrimmer.getLeftPos();
                    rightPos = videoTrimmer.getRightPos();
                    Log.i("vb", "" + leftPos);
                    Log.i("vb", "" + rightPos);
                    // For example, a left position of 1500 and a right position of 4500 give 3000,
                    // which is passed as the length after the start offset 1500.
                    trimLength = rightPos - leftPos;
                    if (videoTrimmer.getDiffrence() == 0) {
                        Toast.makeText(this, "Select Video..", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new task is created on each press because an AsyncTask instance can be
                        // executed only once. The field always points to the latest one.
                        convertTask = new ConvertTask();
                        convertTask.execute();
                    }
                } else {
                    Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Takes the ad unit id from a string resource. Only onAdClosed does any work: it starts a new
     * load, so a later showInterstitialAd can find a fresh ad after one has been shown.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // Called from onCreate and after each close. Loading is asynchronous, so isLoaded() stays
        // false until the request completes.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // If no ad has finished loading, this does nothing and does not wait. Callers go on at
        // once, so the ad may never appear.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Three stages on two threads: the dialog is shown in onPreExecute on the UI thread, the
     * conversion runs in doInBackground on a worker thread, and navigation happens in
     * onPostExecute back on the UI thread. The format and range are read from the outer fields
     * when doInBackground runs.
     */
    private class ConvertTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        private String outputPath;

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and can't be cancelled, which blocks the screen until
            // onPostExecute or onDestroy dismisses it.
            progressDialog = new ProgressDialog(ConvertVideoActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Video...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A timestamp down to seconds, built with android.text.format.DateFormat, so each
            // output file name differs by time of creation.
            String strDate = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()).toString();

            // Each branch builds rootPath/appFolder/video<stamp>.<ext> and calls the converter for
            // that format. It passes the shared source path, leftPos as the start and trimLength
            // as the length. For example, code 7 writes video<stamp>.mp4 through toMp4.
            if (outputFormat == 1) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".avi";
                VideoConverter.toAvi(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 2) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".3gp";
                VideoConverter.to3gp(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 3) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".flv";
                VideoConverter.toFlv(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 4) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".mov";
                VideoConverter.toMov(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 5) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".wmv";
                VideoConverter.toWmv(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 6) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".mkv";
                VideoConverter.toMkv(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 7) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".mp4";
                VideoConverter.toMp4(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else if (outputFormat == 8) {
                outputPath = AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + "video" + strDate + ".mpg";
                VideoConverter.toMpg(AppConfig.selectedVideoPath, outputPath, "" + leftPos, "" + trimLength);
            } else {
                Toast.makeText(ConvertVideoActivity.this, "Select option", Toast.LENGTH_SHORT).show();
            }

            // Publishes the result path for other screens through AppConfig. The media scan,
            // called with no MIME types and no callback, asks the system to index the new file so
            // gallery-style apps can find it.
            AppConfig.outputVideoPath = outputPath;
            MediaScannerConnection.scanFile(ConvertVideoActivity.this, new String[]{outputPath}, null, null);
            System.out.println("input = " + AppConfig.inputVideoPath);
            System.out.println("output = " + outputPath);

            // Both calls target the same temp file name, once as an absolute path under rootPath
            // and once relative to the app folder. They run after the conversion call has
            // returned.
            FileUtils.cleanUpFile(AppConfig.rootPath + "/" + AppConfig.appFolder + "/" + AppConfig.tempFileName);
            FileUtils.cleanUpRelativeFile(AppConfig.appFolder + "/" + AppConfig.tempFileName);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once the conversion returns. The steps go in this order:
            // dismiss the dialog, confirm, open the creations screen, apply the slide transition
            // right after startActivity, finish this screen, then show the Facebook ad if it has
            // loaded.
            progressDialog.dismiss();
            Toast.makeText(ConvertVideoActivity.this, "Done", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ConvertVideoActivity.this, MyCreationActivity.class));
            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            finish();
            showFbInterstitialAd();
        }
    }

    private void loadFbInterstitialAd() {
        // Each call builds a new ad object that replaces the previous one, using the placement id
        // from resources. All listener callbacks are empty, so a failed load only leaves
        // isAdLoaded() false.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The load is asynchronous. The ad can be shown only after it completes, which is checked
        // in showFbInterstitialAd.
        fbInterstitialAd.loadAd();
    }

    private void showFbInterstitialAd() {
        // Shows the ad only if it has finished loading; otherwise nothing happens and the caller
        // does not wait.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh Facebook ad load each time the screen comes to the front, including the
        // first time after onCreate.
        loadFbInterstitialAd();
    }

    /**
     * A running conversion's dialog goes with this window, so the task does not dismiss it from a
     * destroyed one when it finishes.
     */
    @Override
    protected void onDestroy() {
        if (convertTask != null) {
            // execute() runs onPreExecute on this thread right after convertTask is assigned. So a
            // non-null task already has its dialog, even when that dialog was dismissed before.
            convertTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
