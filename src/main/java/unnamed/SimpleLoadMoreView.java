/*
 * Load-more footer for a BaseViewHolder-based list. It uses its own layout and view ids and lets
 * callers replace the no-more-data text and the failure prompt.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.syhsdk.R;

public class SimpleLoadMoreView extends SimpleLoadMoreView2 {

    private String noMoreText;
    private String failText;

    @Override
    public void convert(BaseViewHolder viewHolder) {
        // The parent binds the footer first. Custom texts are then applied only when set and
        // non-empty, so otherwise the layout's own text remains.
        super.convert(viewHolder);
        if (!TextUtils.isEmpty(noMoreText)) viewHolder.setText(R.id.tv_no_more_data, noMoreText);
        if (!TextUtils.isEmpty(failText)) {
            // The failure prompt gets a decoded suffix appended each time the footer is bound.
            viewHolder.setText(R.id.tv_fail_prompt, failText + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.syh_content_cpu_view_simple_load_more2;
    }

    @Override
    public void setNoMoreDataText(String txt) {
        this.noMoreText = txt;
    }

    @Override
    public void setFailPrompt(String prompt) {
        this.failText = prompt;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
