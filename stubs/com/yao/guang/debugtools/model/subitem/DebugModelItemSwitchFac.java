// Stand-in for the maker's debug panel switch item factory (com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac).
package com.yao.guang.debugtools.model.subitem;

import android.content.Context;

public class DebugModelItemSwitchFac {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {

        public interface ISettingSwitch {
            boolean defaultValue();

            void onChangeValue(Context context, boolean value);

            String showTitle();

            boolean canClick();
        }

        public final ISettingSwitch setting;

        public DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }
    }
}
