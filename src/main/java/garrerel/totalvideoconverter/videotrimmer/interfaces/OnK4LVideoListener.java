/*
 * A callback run once the trimmer's preview is prepared and its handles span the video.
 */
package garrerel.totalvideoconverter.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
