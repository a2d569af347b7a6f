/*
 * Holds one drama entry read from and written to JSON with fastjson, together with the lock and
 * finish state of each episode, backed by one of two source records: gzdpDrama or ksDrama. Most
 * accessors read gzdpDrama first and fall back to ksDrama's builder, returning 0, -1 or an empty
 * string when neither is set. The episode counters walk the episodes list, and the lookup methods
 * treat its positions as 1-based episode numbers. copyOf builds a new item, copying each episode
 * and recomputing the finished counters from those copies.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DramaItem {
    @JSONField(name = "gzdpDrama")
    public DramaInfo gzdpDrama;

    /**
     * Fields marked serialize = false are left out of fastjson output, so they do not survive a
     * write and read back.
     */
    @JSONField(serialize = false)
    public String hiddenNote;
    @JSONField(serialize = false)
    public String hiddenTag;

    @JSONField(name = "heatNum")
    public long heatNum;

    @JSONField(name = "lastViewNo")
    public int lastViewNo;

    @JSONField(name = "lastViewTime")
    public String lastViewTime;

    @JSONField(name = "unLockEpisodes")
    public List<String> unlockEpisodes;

    @JSONField(name = "finishEpisodes")
    public List<String> finishedEpisodes;

    @JSONField(name = "indexUnlock")
    public int indexUnlock;

    @JSONField(name = "gzType")
    public int gzType;

    @JSONField(name = "episode")
    public List<Episode> episodes;

    @JSONField(name = "isFinishedNum")
    public int finishedNum;

    @JSONField(name = "isFinishedMaxNum")
    public int finishedMaxNum;

    @JSONField(serialize = false)
    public Integer unserializedValue;

    @JSONField(name = "viewOrder")
    public int viewOrder;

    @JSONField(name = "heatType")
    public int heatType;

    @JSONField(name = "gzKSDrama")
    public DramaCover ksDrama;

    /**
     * Defaults to 1 when the JSON gives no value.
     */
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;

    /**
     * gzdpDrama wins when both sources are set; with neither set the total is 0.
     */
    public int getTotalEpisodes() {
        if (this.gzdpDrama != null) {
            return this.gzdpDrama.total;
        } else if (this.ksDrama != null) {
            return this.ksDrama.builder.totalEpisodes;
        }
        return 0;
    }

    /**
     * Despite the name, a gzdpDrama-backed item yields that drama's dramaId, not the heatNum
     * field; -1 means neither source is set.
     */
    public long getHeatNum() {
        if (this.gzdpDrama != null) {
            return this.gzdpDrama.dramaId;
        } else if (this.ksDrama != null) {
            return this.ksDrama.builder.heatNum;
        }
        return -1;
    }

    public String getDramaTitle() {
        if (this.gzdpDrama != null && this.gzdpDrama.description != null) {
            return this.gzdpDrama.description;
        } else if (this.ksDrama != null
                && this.ksDrama.builder != null
                && this.ksDrama.builder.description != null) {
            return this.ksDrama.builder.description;
        } else {
            return "";
        }
    }

    /**
     * Yields the highest episodeIndex among finished episodes, or 0 when none is finished or the
     * list is null; for example, finished indexes 2 and 5 give 5.
     */
    public int getMaxFinishedEpisode() {
        int maxFinished = 0;
        if (this.episodes != null) {
            for (Episode episode : this.episodes) {
                if (episode.finished && episode.episodeIndex > maxFinished)
                    maxFinished = episode.episodeIndex;
            }
        }
        return maxFinished;
    }

    /**
     * Same scan as getMaxFinishedEpisode but over locked episodes, so 0 means nothing is locked.
     */
    public int getMaxLockedEpisode() {
        int maxLocked = 0;
        if (this.episodes != null) {
            for (Episode episode : this.episodes) {
                if (episode.locked && episode.episodeIndex > maxLocked)
                    maxLocked = episode.episodeIndex;
            }
        }
        return maxLocked;
    }

    /**
     * index is 1-based: getEpisode(3) returns list position 2 if the list holds at least three
     * entries, otherwise null, and 0 or a negative index also gives null.
     */
    public Episode getEpisode(int index) {
        if (this.episodes != null && index - 1 >= 0 && this.episodes.size() > index - 1)
            return this.episodes.get(index - 1);
        return null;
    }

    /**
     * For gzdpDrama the count is the size of the local episodes list, while ksDrama supplies its
     * own stored count.
     */
    public int getEpisodeCount() {
        if (this.gzdpDrama != null)
            return this.episodes == null ? 0 : this.episodes.size();
        if (this.ksDrama != null) {
            return this.ksDrama.builder.episodeCount;
        }
        return 0;
    }

    public String getDramaCode() {
        if (this.gzdpDrama != null)
            return this.gzdpDrama.title;
        if (this.ksDrama != null)
            return this.ksDrama.builder.dramaCode;
        return "";
    }

    /**
     * Also 1-based, but with no range check, so callers must pass 1 to the list size or List.get
     * throws; a null list reads as unlocked.
     */
    public boolean isEpisodeLocked(int index) {
        if (this.episodes != null)
            return this.episodes.get(index - 1).locked;
        return false;
    }

    public String getDramaName() {
        if (this.gzdpDrama != null && this.gzdpDrama.coverImage != null) {
            return this.gzdpDrama.coverImage;
        } else if (this.ksDrama != null
                && this.ksDrama.builder != null
                && this.ksDrama.builder.dramaName != null) {
            return this.ksDrama.builder.dramaName;
        } else {
            return "";
        }
    }

    /**
     * Counts by flag rather than by index, so duplicates are each counted.
     */
    public int countFinishedEpisodes() {
        int count = 0;
        if (this.episodes != null) {
            for (Episode episode : this.episodes) {
                if (episode.finished)
                    count++;
            }
        }
        return count;
    }

    /**
     * Any episode whose locked flag is false counts, whether or not it is finished.
     */
    public int countUnlockedEpisodes() {
        int count = 0;
        if (this.episodes != null) {
            for (Episode episode : this.episodes) {
                if (!episode.locked)
                    count++;
            }
        }
        return count;
    }

    public static class Episode implements Comparable<Episode> {
        @JSONField(name = "episode")
        public String episodeLabel;

        @JSONField(name = "isLock")
        public boolean locked;

        @JSONField(name = "isFinished")
        public boolean finished;

        @JSONField(name = "episodeIndex")
        public Integer episodeIndex;

        /**
         * New episodes start unfinished because finished keeps its default of false.
         */
        public static Episode create(int index, boolean isLocked) {
            Episode episode = new Episode();
            episode.episodeIndex = index;
            episode.episodeLabel = StringDecoder.decode(new byte[] {}, new byte[] {}) + index
                    + StringDecoder.decode(new byte[] {}, new byte[] {});
            episode.locked = isLocked;
            return episode;
        }

        public static Episode copyOf(Episode ep) {
            Episode episode = new Episode();
            episode.episodeIndex = ep.episodeIndex;
            episode.episodeLabel = ep.episodeLabel;
            episode.locked = ep.locked;
            episode.finished = ep.finished;
            return episode;
        }

        /**
         * Orders episodes by episodeIndex ascending, so sorting a list puts episode 1 first; a
         * null index on either side throws.
         */
        @Override
        public int compareTo(Episode other) {
            return this.episodeIndex.compareTo(other.episodeIndex);
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[] {}, new byte[] {}) + this.episodeIndex
                    + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.locked + "}";
        }
    }

    /** An episode as the player's episode list holds it: its number and whether it is still locked. */
    public static class DramaItemSegment extends Episode {
        /**
         * Unboxes episodeIndex, so an episode with no index throws here.
         */
        public int getIndex() {
            return this.episodeIndex;
        }
    }

    /**
     * Keeps the last four decimal digits of the absolute hash, for example -123456 gives 123456 %
     * 10000 = 3456.
     */
    public static long toHeatNumber(int hashCode) {
        return Math.abs(hashCode) % 10000L;
    }

    public static DramaItem copyOf(DramaItem source) {
        DramaItem result = new DramaItem();
        // The fallback below reads the copied drama's title, so a source with heatNum 0 needs a
        // non-null gzdpDrama with a non-null title.
        result.gzdpDrama = DramaInfo.copy(source.gzdpDrama);

        // 热度为 0 时由 title 的哈希生成
        if (source.heatNum == 0L)
            result.heatNum = toHeatNumber(result.gzdpDrama.title.hashCode());
        else
            result.heatNum = source.heatNum;

        result.heatType = source.heatType;
        result.lastViewNo = source.lastViewNo;
        result.lastViewTime = source.lastViewTime;
        // Both episode-name lists are assigned by reference, so the copy and the source share
        // them.
        result.unlockEpisodes = source.unlockEpisodes;
        result.finishedEpisodes = source.finishedEpisodes;
        result.indexUnlock = source.indexUnlock;
        result.gzType = source.gzType;
        result.receiveFinishAwardNo = source.receiveFinishAwardNo;

        // Episodes are copied one by one, so changing a copy's lock or finish flags leaves the
        // source untouched; a null list stays null.
        if (source.episodes != null) {
            List<Episode> episodes = new ArrayList<>();
            for (Episode ep : source.episodes)
                episodes.add(Episode.copyOf(ep));
            result.episodes = episodes;
        }

        // These run after the episode copy because they scan result.episodes; the source's own
        // stored counters are not carried over.
        result.finishedNum = result.countFinishedEpisodes();
        result.finishedMaxNum = result.getMaxFinishedEpisode();
        result.viewOrder = source.viewOrder;

        // ksDrama is shared by reference, not copied; the fields with serialize = false and
        // unlockedEpisodeCount are not copied and keep their defaults.
        result.ksDrama = source.ksDrama;
        result.dramaSourceType = source.dramaSourceType;
        return result;
    }

    @JSONField(name = "receiveFinishAwardNo")
    public int receiveFinishAwardNo = -1;

    public int unlockedEpisodeCount;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] {}, new byte[] {}) + this.gzdpDrama
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.heatNum
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.lastViewNo
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.lastViewTime + "'"
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.unlockEpisodes
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.indexUnlock
                + StringDecoder.decode(new byte[] {}, new byte[] {}) + this.episodes + "}";
    }
}
