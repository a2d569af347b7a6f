/*
 * Load-more footer for the adapter library's lists, filling in its loading, failure and end texts
 * each time it is bound. convert first sets fixed texts, then replaces the failure and end texts
 * with any values given through the setters. The base class then updates the view for the current
 * load state.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.syvetor.basis.R;

/**
 * 用作列表加载更多
 */
public class SimpleLoadMoreView2 extends LoadMoreView {

    /**
     * Optional overrides. Null or empty leaves the fixed text in place.
     */
    private String noMoreDataText;
    private String failPrompt;


    @Override
    public void convert(BaseViewHolder holder) {
        holder.setText(R.id.loading_text, StringCipher.decrypt(new byte[]{}, new byte[]{}));

        holder.setText(R.id.tv_fail_prompt, StringCipher.decrypt(new byte[]{}, new byte[]{}));

        holder.setText(R.id.tv_no_more_data, StringCipher.decrypt(new byte[]{}, new byte[]{}));

        if (!TextUtils.isEmpty(noMoreDataText)) {
            holder.setText(R.id.tv_no_more_data, noMoreDataText);
        }
        if (!TextUtils.isEmpty(failPrompt)) {
            // A custom failure prompt gets a fixed suffix appended. The default text is used when
            // none is set.
            holder.setText(R.id.tv_fail_prompt, failPrompt + StringCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        // Runs after the texts are set, so the base class works on a fully filled-in footer.
        super.convert(holder);
    }


    /**
     * These ids must exist in view_simple_load_more, the layout that getLayoutId returns.
     */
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

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more;
    }

    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreDataText = noMoreDataText;
    }

    public void setFailPrompt(String failPrompt) {
        this.failPrompt = failPrompt;
    }
}
