/*
 * Carries one feed row between components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and the nested AnswerVosBean list goes through
 * writeTypedList and AnswerVosBean's own CREATOR. The nullable hasAd is written as a three-value
 * byte so an unset value survives the trip. The getters and setters give direct access to the same
 * fields.
 */
package com.syvetor.drama.video;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One row of the short-video feed (the "exams" of {@link NextGroupResp}): a video (type 1, with a two-answer
 * question) or an ad row (type 2 or 3), its play and cover urls, and the answer state of the user.
 */
@Keep
public class VideoShowBean implements Parcelable {
    private int type;
    private int examId;
    private String playUrl;
    private String coverUrl;
    /**
     * Unlike the other flags, hasAd can also be unset (null).
     */
    private Boolean hasAd;
    private int adIconType;
    private List<AnswerVosBean> answerVos;
    private boolean alreadyAnswer;
    private boolean resetAnswer;
    private boolean skipReward;

    public VideoShowBean() {
    }

    /**
     * The reads must match writeToParcel field by field. A field added or moved on one side only
     * shifts every later read onto the wrong bytes.
     */
    protected VideoShowBean(Parcel in) {
        type = in.readInt();
        examId = in.readInt();
        playUrl = in.readString();
        coverUrl = in.readString();
        byte hasAdValue = in.readByte();
        // A byte of 0 reads as null, 1 as true and any other value (2, as written) as false.
        hasAd = hasAdValue == 0 ? null : hasAdValue == 1;
        adIconType = in.readInt();
        // A list written as null comes back as null, and an empty list comes back empty.
        answerVos = in.createTypedArrayList(AnswerVosBean.CREATOR);
        alreadyAnswer = in.readByte() != 0;
        resetAnswer = in.readByte() != 0;
        skipReward = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR. The system looks it up to rebuild a bean from a
     * Parcel, and newArray gives typed arrays.
     */
    public static final Creator<VideoShowBean> CREATOR = new Creator<VideoShowBean>() {
        @Override
        public VideoShowBean createFromParcel(Parcel in) {
            return new VideoShowBean(in);
        }

        @Override
        public VideoShowBean[] newArray(int size) {
            return new VideoShowBean[size];
        }
    };

    @Override
    public int describeContents() {
        // The bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(examId);
        dest.writeString(playUrl);
        dest.writeString(coverUrl);
        // Example: null is written as 0, true as 1 and false as 2, and the reader at 831 maps each
        // byte back to the same value.
        dest.writeByte((byte) (hasAd == null ? 0 : hasAd ? 1 : 2));
        dest.writeInt(adIconType);
        // Writes the element count and then each answer through its own writeToParcel.
        dest.writeTypedList(answerVos);
        dest.writeByte((byte) (alreadyAnswer ? 1 : 0));
        dest.writeByte((byte) (resetAnswer ? 1 : 0));
        dest.writeByte((byte) (skipReward ? 1 : 0));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Boolean getHasAd() {
        return hasAd;
    }

    public void setHasAd(Boolean hasAd) {
        this.hasAd = hasAd;
    }

    public int getAdIconType() {
        return adIconType;
    }

    public void setAdIconType(int adIconType) {
        this.adIconType = adIconType;
    }

    /**
     * Returns the stored list itself, so a change made by the caller changes this bean.
     */
    public List<AnswerVosBean> getAnswerVos() {
        return answerVos;
    }

    public void setAnswerVos(List<AnswerVosBean> answerVos) {
        this.answerVos = answerVos;
    }

    public boolean isAlreadyAnswer() {
        return alreadyAnswer;
    }

    public void setAlreadyAnswer(boolean alreadyAnswer) {
        this.alreadyAnswer = alreadyAnswer;
    }

    public boolean isResetAnswer() {
        return resetAnswer;
    }

    public void setResetAnswer(boolean resetAnswer) {
        this.resetAnswer = resetAnswer;
    }

    public boolean isSkipReward() {
        return skipReward;
    }

    public void setSkipReward(boolean skipReward) {
        this.skipReward = skipReward;
    }

    /** One answer of the question: whether it is the right one and whether the user picked it. */
    @Keep
    public static class AnswerVosBean implements Parcelable {
        private boolean correct;
        private boolean selected;

        public AnswerVosBean() {
        }

        /**
         * Reads the two flags in the same order that writeToParcel writes them below.
         */
        protected AnswerVosBean(Parcel in) {
            correct = in.readByte() != 0;
            selected = in.readByte() != 0;
        }

        public static final Creator<AnswerVosBean> CREATOR = new Creator<AnswerVosBean>() {
            @Override
            public AnswerVosBean createFromParcel(Parcel in) {
                return new AnswerVosBean(in);
            }

            @Override
            public AnswerVosBean[] newArray(int size) {
                return new AnswerVosBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (correct ? 1 : 0));
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** The answer is taken as the user's pick. */
        public void choose() {
            // Only this answer is marked. The other answers of the same question are left as they
            // are.
            selected = true;
        }
    }
}
