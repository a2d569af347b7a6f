// Stand-in for the maker's debug panel edit item factory (com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac).
package com.yao.guang.debugtools.model.subitem;

import android.content.Context;

public class DebugModelItemEditFac {

    public DebugModelItem create(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit(setting);
    }

    public static class DebugModelItemEdit extends DebugModelItem {

        public interface ISettingEdit {
            String defaultValue();

            String editDialogTitleShow();

            boolean onChangeValue(Context context, String value);

            String rightButtonShow();

            String showTitle();
        }

        public final ISettingEdit setting;

        public DebugModelItemEdit(ISettingEdit setting) {
            this.setting = setting;
        }
    }
}
