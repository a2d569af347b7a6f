/*
 * Collects debug models and shows their titles as a list dialog on the current top activity;
 * picking an entry runs that model's click action.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/** The debug panel: a list of debug models; show() lists their titles on the top activity. */
public class DebugMenuBuilder {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    public DebugMenuBuilder(Context context) {
        this.context = context;
    }

    public DebugMenuBuilder addModel(DebugModel model) {
        // Null models are skipped, so each row index matches a model's position.
        if (model != null) {
            models.add(model);
        }
        return this;
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a top activity or any model, no dialog is shown.
        if (activity == null || models.isEmpty()) {
            return;
        }
        String[] titles = new String[models.size()];
        for (int i = 0; i < models.size(); i++) {
            // String.valueOf turns a null title into the text "null" instead of failing.
            titles[i] = String.valueOf(models.get(i).getTitle());
        }
        new AlertDialog.Builder(activity)
                .setItems(titles, (dialog, which) -> {
                    // A model without an action does nothing when tapped.
                    Runnable onClick = models.get(which).getOnClick();
                    if (onClick != null) {
                        onClick.run();
                    }
                })
                .show();
    }
}
