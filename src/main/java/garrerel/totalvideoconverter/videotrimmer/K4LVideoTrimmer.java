/*
 * Previews a video and keeps a start and an end SeekBar over it, both in milliseconds, which are
 * sized to the video's length once the player reports prepared. Moving a handle seeks the preview
 * and refreshes the info text, and a move that would cross the other handle is pushed back to it
 * instead. Save hands the range to VideoConverter.toMp4 on a background task and reports the
 * outcome through OnTrimVideoListener from onPostExecute, while Cancel reports at once. The trim
 * listener is used with no null check on any button press or player error, so it has to be set
 * first.
 */
package garrerel.totalvideoconverter.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import garrerel.totalvideoconverter.R;
import garrerel.totalvideoconverter.common.AppConfig;
import garrerel.totalvideoconverter.converter.VideoConverter;
import garrerel.totalvideoconverter.videotrimmer.interfaces.OnK4LVideoListener;
import garrerel.totalvideoconverter.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Previews a video and picks a range of it with a start and an end handle, both positions in
 * milliseconds. The handles span the whole video once the preview is prepared, and the start
 * handle never passes the end one. Save cuts the range into a new .mp4 in the app folder.
 */
public class K4LVideoTrimmer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private VideoView videoView;
    private SeekBar startHandle, endHandle;
    private TextView videoInfoView;
    /**
     * Read by Save, which passes its path to ffmpeg; while it is null Save runs nothing, and the
     * missing output is reported as an error.
     */
    private Uri videoUri;
    /**
     * Video length in ms from the prepared player; it stays zero until onPrepared runs.
     */
    private int duration;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        videoView = findViewById(R.id.video_loader);
        startHandle = findViewById(R.id.handlerStart);
        endHandle = findViewById(R.id.handlerEnd);
        videoInfoView = findViewById(R.id.textVideoInfo);
        startHandle.setOnSeekBarChangeListener(this);
        endHandle.setOnSeekBarChangeListener(this);
        findViewById(R.id.btSave).setOnClickListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mp.getDuration();
                // Maxima are raised before the progresses are set, because SeekBar clamps progress
                // to max and the end handle could otherwise not reach the full length.
                startHandle.setMax(duration);
                endHandle.setMax(duration);
                // Each setProgress here can fire onProgressChanged, which seeks the preview; for a
                // 4000 ms video the range becomes 0 to 4000.
                startHandle.setProgress(0);
                endHandle.setProgress(duration);
                // Called directly because a setProgress to an unchanged value fires no listener,
                // so the text would otherwise stay stale.
                showVideoInformation();
                if (onK4LVideoListener != null) {
                    onK4LVideoListener.onVideoPrepared();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells the player that the error has been handled, so no
                // completion callback follows it.
                onTrimVideoListener.onError("Cannot play this video (error " + what + ")");
                return true;
            }
        });
    }

    /**
     * Loading starts here; the handles and the duration are set only when the player later reports
     * prepared.
     */
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        videoInfoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getLeftPos() {
        return startHandle.getProgress();
    }

    public int getRightPos() {
        return endHandle.getProgress();
    }

    /**
     * Length of the chosen range in ms, which is never negative while the handles keep their
     * order; handles at 1000 and 3000 give 2000.
     */
    public int getDiffrence() {
        return getRightPos() - getLeftPos();
    }

    /**
     * Stops and releases the preview's player; the host calls this when it closes.
     */
    public void destroy() {
        videoView.stopPlayback();
    }

    /**
     * Locale.US keeps the decimal point a dot; a 4000 ms video with handles at 1000 and 3000 reads
     * "Length 4.0 s, selected 1.0 - 3.0 s".
     */
    private void showVideoInformation() {
        videoInfoView.setText(String.format(Locale.US, "Length %.1f s, selected %.1f - %.1f s",
                duration / 1000f, getLeftPos() / 1000f, getRightPos() / 1000f));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike. With the end at 3000, dragging the
        // start to 3500 sets it back to 3000, and that nested call re-enters here in range and
        // does the seek.
        if (seekBar == startHandle && progress > getRightPos()) {
            startHandle.setProgress(getRightPos());
        } else if (seekBar == endHandle && progress < getLeftPos()) {
            endHandle.setProgress(getLeftPos());
        } else {
            videoView.seekTo(progress);
            showVideoInformation();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Any click other than Cancel is taken as Save.
        if (v.getId() == R.id.btCancel) {
            onTrimVideoListener.onTrimCancelled();
            return;
        }
        onTrimVideoListener.onTrimStarted();
        // The range is captured as decimal ms strings on the main thread before the task starts,
        // so handle moves made later do not change this save.
        final String start = "" + getLeftPos(), length = "" + getDiffrence();
        // The file is named from the clock with a 12-hour hh down to the second, in the app folder
        // under the storage root.
        final File output = new File(AppConfig.rootPath + "/" + AppConfig.appFolder,
                "trim" + DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()) + ".mp4");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The conversion blocks this background thread until ffmpeg exits.
                if (videoUri != null) {
                    VideoConverter.toMp4(videoUri.getPath(), output.getPath(), start, length);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Success is judged by the file existing, since VideoConverter deletes its output
                // when ffmpeg exits non-zero.
                if (output.exists()) {
                    onTrimVideoListener.onTrimResult(Uri.fromFile(output));
                } else {
                    onTrimVideoListener.onError("The video could not be trimmed");
                }
            }
        }.execute();
    }
}
