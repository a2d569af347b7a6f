// Stand-in for DKPlayer's ijkplayer factory (xyz.doikki.videoplayer.ijk.IjkPlayerFactory), which no registry serves and
// which needs native ijkplayer: it hands out the real AndroidMediaPlayer of dkplayer-java instead.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
