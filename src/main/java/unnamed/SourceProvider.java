package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SourceProvider {

    private SourceProvider() {
    }

    /** Package name of the app store that installed the app, "" when unknown. */
    public static String getSource(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String installer = pm.getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
