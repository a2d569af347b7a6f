package unnamed;

/** The reward that unlocked an episode, with the drama it belongs to. */
public class RewardInfo {
    public DramaItem dramaItem;
}
