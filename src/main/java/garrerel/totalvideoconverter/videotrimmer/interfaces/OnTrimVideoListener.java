/*
 * Callbacks for the trimmer's Save and Cancel buttons and for its playback errors.
 */
package garrerel.totalvideoconverter.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void onTrimResult(Uri uri);

    void onTrimCancelled();

    void onError(String message);
}
