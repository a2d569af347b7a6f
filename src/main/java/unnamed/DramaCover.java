package unnamed;

/** A drama of the Kuaishou content page: its content item and the drama/episode it shows. */
public class DramaCover {
    public String id;
    public int position;
    public long videoDuration;
    public long totalDuration;
    /** The content page's own item (KsContentPage.ContentItem). */
    public Object contentItem;
    public TubeDetail detail;
    public Builder builder;

    /** The drama (tube) data of a content item. */
    public static class TubeDetail {
        public String authorId;
        public String authorName;
        public long tubeId;
        public String tubeName;
        public int episodeNumber;
        public int totalEpisodeCount;
        public long playCount;
        public String coverUrl;
        public boolean finished;
        public boolean locked;
        public int freeEpisodeCount;
        public int unlockEpisodeCount;
    }

    /** Drama and current episode shown by the content page. */
    public static class Builder {
        public long dramaId;
        public String dramaCode;
        public String dramaName;
        public String description;
        public String coverUrl;
        public long heatNum;
        public int totalEpisodes;
        public int episodeCount;
        public int episodeIndex;
        public int currentEpisodeNo;
        public String episodeLabel;
        public boolean locked;
    }
}
