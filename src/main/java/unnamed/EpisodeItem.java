package unnamed;

/** One episode of the inner player: its video, cover and how it is cached. */
public class EpisodeItem {
    public int index;
    public String videoUrl;
    public String coverUrl;
    public CacheOption cacheOption = new CacheOption();
    public DramaItem.Episode segment;

    /** How the video of an episode is cached ahead of play. */
    public static class CacheOption {
        /** true: the video is cached only when it is played. */
        public boolean deferCache;
    }
}
