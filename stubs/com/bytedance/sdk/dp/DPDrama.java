// Stand-in for the Pangle/CSJ content SDK drama bean (com.bytedance.sdk.dp.DPDrama): the fields the app reads.
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    public int status;
    public int total;
    public int index = 1;
    public String type;
    public String desc;
    public String scriptName;
    public String scriptAuthor;
}
