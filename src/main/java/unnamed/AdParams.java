package unnamed;

/** Start-up parameters of the ad component. */
public class AdParams {
    public String appId;
    public String scene;
    public int adType;
    public boolean adEnabled;
    public boolean debugMode;
    public FlagState state;
    public Class<?> targetActivity;
}
