// Stand-in for the maker's debug panel button item factory (com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac).
package com.yao.guang.debugtools.model.subitem;

import android.content.Context;

public class DebugModelItemButtonFac {

    public DebugModelItem create(MISettingButton setting) {
        return new DebugModelItemButton(setting);
    }

    public abstract static class MISettingButton {
        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public String showTitle() {
            return title;
        }

        public abstract void onClick(Context context);
    }

    public static class DebugModelItemButton extends DebugModelItem {
        public final MISettingButton setting;

        public DebugModelItemButton(MISettingButton setting) {
            this.setting = setting;
        }
    }
}
