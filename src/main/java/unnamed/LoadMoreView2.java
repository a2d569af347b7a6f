/*
 * A load-more footer that supplies its layout and state view ids, and fills three text views
 * before handing the holder to the base class. The setters only store texts, which the next
 * convert call reads.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.basis.R;

public class LoadMoreView2 extends SimpleLoadMoreView2 {

    private String noMoreDataText2;
    private String loadFailPrompt;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more2;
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

    @Override
    public void setNoMoreDataText(String text) {
        noMoreDataText2 = text;
    }

    @Override
    public void setFailPrompt(String text) {
        loadFailPrompt = text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        int textResId = R.id.tv_no_more_data;
        // Each text is first reset to a decoded default, so a null or empty custom text leaves
        // that default in place.
        holder.setText(textResId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(noMoreDataText2)) {
            holder.setText(textResId, noMoreDataText2);
        }
        int textResId2 = R.id.tv_fail_prompt;
        holder.setText(textResId2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(loadFailPrompt)) {
            // A custom fail prompt gets a decoded suffix appended; the loading text has no custom
            // override.
            holder.setText(textResId2, loadFailPrompt + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        int textResId3 = R.id.loading_text;
        holder.setText(textResId3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The texts are all set before the holder is passed to the base conversion.
        super.convert(holder);

    }
}
