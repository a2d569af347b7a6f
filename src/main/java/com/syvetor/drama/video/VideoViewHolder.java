/*
 * Drives one question-style video page in the feed. On bind it resets the answer flags, shows the
 * cover through Glide and passes the play URL with the adapter position to the proxy cache. Taps
 * on the two answer rows go through onAnswerClick, which marks the chosen answer on the shared
 * VideoShowBean, tells the adapter about correct answers and always forwards the tap to the
 * adapter's answer listener. showGuideAnswer points a finger and glow animation at the correct row
 * until an answer is picked. showAdSign and hideAdSign put the ad icon on the correct row or
 * remove it from both rows.
 */
package com.syvetor.drama.video;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.ProxyCacheManager;

public class VideoViewHolder extends TikTokBaseViewHolder {
    private boolean isHasExcitationAd;
    private final View.OnClickListener answerOneOnClickListener = VideoViewHolder.this::answerOneClick;
    private final View.OnClickListener answerTwoOnClickListener = VideoViewHolder.this::answerTwoClick;
    //提示放弃激励
    private TextView giveUpRewardTipTv;
    /**
     * Inflated on the first guide and reused after that, and retargeted to row one or row two each
     * time it starts.
     */
    private AnimatorSet fingerAnimatorSet;
    private AnimatorSet lightAnimatorSet;
    /**
     * Records whether the most recent direct tap hit the correct answer, and is cleared on every
     * bind.
     */
    private boolean lastAnswerIsCorrect;

    /**
     * Set only after the guide animation starts, and cleared on each resume. It is passed to the
     * answer listener so the listener knows whether the guide was showing when the tap happened.
     */
    private boolean isShowFinger;

    public FrameLayout mPlayerContainer;
    public VideoControlView videoControlView;
    public ImageView thumbIv;
    public ImageView playBtn;
    public TextView questionTv;

    public RelativeLayout answerOneRl;
    public TextView answerOneTv;
    public ImageView answerOneAdIconIv;
    public ImageView answerOneResultIv;

    public RelativeLayout answerTwoRl;
    public TextView answerTwoTv;
    public ImageView answerTwoAdIconIv;
    public ImageView answerTwoResultIv;

    public ImageView answerOneLightIv;
    public ImageView answerOneFingerIv;
    public ImageView answerTwoLightIv;
    public ImageView answerTwoFingerIv;

    /**
     * Lookups and click listeners are done once here, so rebinding a recycled holder never stacks
     * duplicate listeners. The question and both answer rows start hidden.
     */
    public VideoViewHolder(View itemView) {
        super(itemView);
        mPlayerContainer = itemView.findViewById(R.id.container);

        videoControlView = itemView.findViewById(R.id.video_control_view);
        thumbIv = videoControlView.findViewById(R.id.thumb_iv);
        playBtn = videoControlView.findViewById(R.id.play_btn_iv);


        questionTv = videoControlView.findViewById(R.id.question_tv);
        questionTv.setVisibility(View.GONE);

        answerOneRl = videoControlView.findViewById(R.id.answer1_rl);
        answerOneTv = videoControlView.findViewById(R.id.answer1_tv);
        answerOneAdIconIv = videoControlView.findViewById(R.id.answer_ad_icon1_iv);
        answerOneResultIv = videoControlView.findViewById(R.id.result_icon1_iv);
        answerOneRl.setVisibility(View.GONE);
        answerOneRl.setOnClickListener(answerOneOnClickListener);
        answerTwoRl = videoControlView.findViewById(R.id.answer2_rl);
        answerTwoTv = videoControlView.findViewById(R.id.answer2_tv);
        answerTwoAdIconIv = videoControlView.findViewById(R.id.answer_ad_icon2_iv);
        answerTwoResultIv = videoControlView.findViewById(R.id.result_icon2_iv);
        answerTwoRl.setVisibility(View.GONE);
        answerTwoRl.setOnClickListener(answerTwoOnClickListener);

        answerOneLightIv = videoControlView.findViewById(R.id.finger_light1_iv);
        answerOneFingerIv = videoControlView.findViewById(R.id.finger1_iv);
        answerTwoLightIv = videoControlView.findViewById(R.id.finger_light2_iv);
        answerTwoFingerIv = videoControlView.findViewById(R.id.finger2_iv);
    }

    @Override
    public void onBind(ListVideoAdapter adapter, VideoShowBean videoShowBean) {
        super.onBind(adapter, videoShowBean);
        // The holder is recycled for other VideoShowBean items, so per-item flags must be cleared
        // before the new item is shown.
        isHasExcitationAd = false;
        lastAnswerIsCorrect = false;
        videoControlView.setControlsVisible(false);
        thumbIv.setVisibility(View.VISIBLE);
        Glide.with(thumbIv.getContext()).load(videoShowBean.getCoverUrl()).into(thumbIv);
        // The play URL is registered with the proxy cache singleton together with this holder's
        // adapter position.
        ProxyCacheManager.getInstance(itemView.getContext()).setDataSource(videoShowBean.getPlayUrl(), getAdapterPosition());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume(boolean playWhenReady) {
        super.onResume(playWhenReady);
        checkAdSign();
        // showGuideAnswer sets this again if the guide is shown for this page.
        isShowFinger = false;
    }

    private void hideGiveUpRewardTip() {
        giveUpRewardTipTv.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void answerOneClick(View v) {
        // Row one maps to answer index 0, and a direct tap is never a give-up.
        onAnswerClick(v, true, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void answerTwoClick(View v) {
        onAnswerClick(v, false, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Picks answer 0 or 1 from the row tapped, but on the give-up path the correct answer
     * overrides the pick. If the adapter allows answering, it marks the answer: a give-up counts
     * as correct and skips the reward without highlighting a row, while a direct tap highlights
     * the row and reports only correct picks. The listener is called even when answering is
     * closed.
     */
    private void onAnswerClick(View v, boolean isClickAnswerOne, boolean isGiveUpExcitation) {
        int position = getAdapterPosition();
        // With no current adapter position the holder is detached from its data, so nothing is
        // changed or reported.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        List<VideoShowBean.AnswerVosBean> answerVosBeans = videoShowBean.getAnswerVos();
        // Requires at least two answers, or get(1) throws.
        VideoShowBean.AnswerVosBean selectedItem = isClickAnswerOne ? answerVosBeans.get(0) : answerVosBeans.get(1);
        VideoShowBean showBean = videoShowBean;
        if (isGiveUpExcitation) {
            // The loop does not break, so the last correct entry wins. For answers [wrong,
            // correct], index 1 is chosen.
            for (int i = 0; i < videoShowBean.getAnswerVos().size(); i++) {
                if (videoShowBean.getAnswerVos().get(i).isCorrect()) {
                    selectedItem = videoShowBean.getAnswerVos().get(i);
                }
            }
        }
        // When this is false, nothing is marked and only the listener call below runs.
        if (adapter.getCanAnswer()) {
            // The guide is stopped before the answer is marked, so the finger never stays over an
            // answered question.
            hideGuideAnswer();
            selectedItem.setSelected(true);
            videoShowBean.setAlreadyAnswer(true);
            if (isGiveUpExcitation) {
                // The give-up path counts as correct but leaves both rows and their result icons
                // untouched.
                adapter.answerCorrect(position);
                videoShowBean.setSkipReward(true);
            } else {
                // v is the tapped row, so its selected state switches the row's background
                // selector.
                v.setSelected(true);
                if (isClickAnswerOne) {
                    answerOneResultIv.setVisibility(View.VISIBLE);
                } else {
                    answerTwoResultIv.setVisibility(View.VISIBLE);
                }

                if (selectedItem.isCorrect()) {
                    lastAnswerIsCorrect = true;
                    adapter.answerCorrect(position);
                } else {
                    lastAnswerIsCorrect = false;
                }
            }
        }

        if (adapter.getAnswerClickListener() != null) {
            adapter.getAnswerClickListener().onAnswerClick(showBean, adapter.getCanAnswer(), isShowFinger, isGiveUpExcitation);
        }
        if (adapter.getCanAnswer() && !isGiveUpExcitation) {
            // getHasAd returns a Boolean that may be null, so it is checked before unboxing.
            Boolean needTurnOff = videoShowBean.getHasAd();

            if (needTurnOff != null && needTurnOff
                    && videoShowBean.getAdIconType() == AD_ICON_BOX) {
                // A wrong first pick keeps the ad icon. After resetAnswer has run, any later pick
                // hides it, because isResetAnswer stays true.
                if (selectedItem.isCorrect() || videoShowBean.isResetAnswer()) {
                    hideAdSign();
                }
            }
        }
    }

    /**
     * Clears the selection and result icons on both rows and unselects every answer on the bean.
     * It then flags the bean as reset, which lets onAnswerClick hide a box-type ad sign even after
     * a wrong pick. Does nothing when the holder has no adapter position.
     */
    public void resetAnswer() {
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        answerOneRl.setSelected(false);
        answerTwoRl.setSelected(false);
        answerOneResultIv.setVisibility(View.GONE);
        answerTwoResultIv.setVisibility(View.GONE);
        List<VideoShowBean.AnswerVosBean> answerVosBeans = videoShowBean.getAnswerVos();
        for (VideoShowBean.AnswerVosBean vosBean : answerVosBeans) {
            vosBean.setSelected(false);
        }
        videoShowBean.setAlreadyAnswer(false);
        videoShowBean.setResetAnswer(true);
    }

    private void setAnswerBg(VideoShowBean.AnswerVosBean item, RelativeLayout answerRl, ImageView resultIconIv) {
        if (item.isCorrect()) {
            answerRl.setBackground(ContextCompat.getDrawable(answerRl.getContext(), R.drawable.video_answer_correct_selector));
            resultIconIv.setImageResource(R.drawable.video_answer_correct_icon);
        } else {
            answerRl.setBackground(ContextCompat.getDrawable(answerRl.getContext(), R.drawable.video_answer_wrong_selector));
            resultIconIv.setImageResource(R.drawable.video_answer_wrong_icon);
        }
        if (item.isSelected()) {
            answerRl.setSelected(true);
            resultIconIv.setVisibility(View.VISIBLE);
        } else {
            answerRl.setSelected(false);
            resultIconIv.setVisibility(View.GONE);
        }
    }

    private void showGiveUpRewardTip() {
        giveUpRewardTipTv.setVisibility(View.VISIBLE);
    }

    private void checkAdSign() {
    }

    /**
     * The icon goes on row one only when answer 0 is correct, and on row two otherwise. Requires a
     * non-empty answer list.
     */
    public void showAdSign() {
        List<VideoShowBean.AnswerVosBean> answerVosBeans = videoShowBean.getAnswerVos();
        if (answerVosBeans.get(0).isCorrect()) {
            answerOneAdIconIv.setVisibility(View.VISIBLE);
            answerTwoAdIconIv.setVisibility(View.GONE);
        } else {
            answerOneAdIconIv.setVisibility(View.GONE);
            answerTwoAdIconIv.setVisibility(View.VISIBLE);
        }
    }

    public void hideAdSign() {
        answerOneAdIconIv.setVisibility(View.GONE);
        answerTwoAdIconIv.setVisibility(View.GONE);
    }

    private void loadAdIcon(boolean isShowIcon, int type) {
    }

    /**
     * Returns early when answering is closed, the question is already answered, either animation
     * is still running, or there are fewer than two answers. Row two is used whenever answer 0 is
     * not correct.
     */
    public void showGuideAnswer() {
        if (!adapter.getCanAnswer() || videoShowBean.isAlreadyAnswer()) {
            return;
        }
        // Stops a tap or resume from restarting the animation halfway through.
        if (fingerAnimatorSet != null && fingerAnimatorSet.isRunning() || lightAnimatorSet != null && lightAnimatorSet.isRunning()) {
            return;
        }
        List<VideoShowBean.AnswerVosBean> answerVosBeans = videoShowBean.getAnswerVos();
        if (answerVosBeans == null || answerVosBeans.size() <= 1) {
            return;
        }
        if (answerVosBeans.get(0).isCorrect()) {
            answerOneLightIv.setVisibility(View.VISIBLE);
            answerOneFingerIv.setVisibility(View.VISIBLE);
            startFingerAnim(answerOneFingerIv, answerOneLightIv);
        } else {
            answerTwoLightIv.setVisibility(View.VISIBLE);
            answerTwoFingerIv.setVisibility(View.VISIBLE);
            startFingerAnim(answerTwoFingerIv, answerTwoLightIv);
        }
        isShowFinger = true;
    }

    public boolean isShowFinger() {
        return isShowFinger;
    }

    /**
     * Returns unless at least one set has been started. Otherwise it cancels both sets and hides
     * all four guide views, whichever row showed them.
     */
    public void hideGuideAnswer() {
        if ((fingerAnimatorSet == null || !fingerAnimatorSet.isStarted())
                && (lightAnimatorSet == null || !lightAnimatorSet.isStarted())) {
            return;
        }
        fingerAnimatorSet.cancel();
        lightAnimatorSet.cancel();
        answerOneFingerIv.setVisibility(View.GONE);
        answerOneLightIv.setVisibility(View.GONE);
        answerTwoFingerIv.setVisibility(View.GONE);
        answerTwoLightIv.setVisibility(View.GONE);
    }

    /**
     * Each set is inflated on its first use, and setTarget then points the same set at whichever
     * row is passed in.
     */
    private void startFingerAnim(View fingerView, View lightView) {
        if (fingerAnimatorSet == null) {
            fingerAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(fingerView.getContext(), R.animator.finger_animator);
        }
        fingerAnimatorSet.setTarget(fingerView);
        if (lightAnimatorSet == null) {
            lightAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(lightView.getContext(), R.animator.light_animator);
        }
        lightAnimatorSet.setTarget(lightView);
        // Both sets start together, so the finger and the glow stay in step.
        fingerAnimatorSet.start();
        lightAnimatorSet.start();
    }

    /**
     * Moves the answer area by setting the control view's bottom margin.
     */
    public void setAnswerLayoutBottom(int bottom) {
        videoControlView.setBottomMargin(bottom);
    }
}
