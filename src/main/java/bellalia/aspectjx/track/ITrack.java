/*
 * Marker interface implemented by the tracking aspects, supplying a shared log tag.
 */
package bellalia.aspectjx.track;

public interface ITrack {
    public static final String TAG = "ITrack";
}
