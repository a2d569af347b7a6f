package unnamed;

/** The ROM/brand checks under another name: see {@link DeviceRomChecker}. */
public class RomDetector extends DeviceRomChecker {
    private RomDetector() {
    }
}
