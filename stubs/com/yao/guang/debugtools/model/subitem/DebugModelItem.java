// Stand-in for the maker's debug panel item (com.yao.guang.debugtools.model.subitem.DebugModelItem): base of the item kinds.
package com.yao.guang.debugtools.model.subitem;

public abstract class DebugModelItem {
}
