/*
 * Holds a flat set of playback, quiz and ad-placement settings as plain fields with getters and
 * setters, and carries them between Android components through the Parcelable contract.
 * writeToParcel writes every field in one fixed sequence. The Parcel constructor, reached through
 * CREATOR, and readFromParcel read that same sequence back, so all three must list the fields in
 * identical order and with matching read and write types. Booleans travel as single bytes, ints as
 * ints, the two URL strings through writeString, and the nullable gameType through writeValue.
 */
package com.syvetor.drama.video;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringDecoder;

/**
 * The class has no behaviour beyond field access, text output and parceling. A new field must be
 * added at the same position in writeToParcel, readFromParcel and the Parcel constructor, or every
 * later field is read from the wrong offset.
 */
public class VideoInitBean implements Parcelable {

    /**
     * These are public int codes, but no method in this class reads or checks them. Fields such as
     * activeType therefore accept any int, not only these values.
     */
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;
    public static final int MODE_TWO = 2;
    public static final int MODE_ONE = 1;
    /**
     * Zero is also the default of every int field in a freshly constructed bean, so an unset int
     * field already equals this value.
     */
    public static final int TYPE_NONE = 0;

    /**
     * 是否激活
     */
    private boolean active;

    /**
     * 激活类型
     */
    private int activeType;

    /**
     * 是否显示答题提示
     */
    private boolean showAnswerTips;

    /**
     * 高度
     */
    private int height;
    /**
     * 是否是新用户
     */
    private boolean newly;

    /**
     * 保存列表
     */
    private boolean saveList;

    /**
     * 答对题目数
     */
    private int correctTotal;

    /**
     * 视频广告开始位置
     */
    private int adVideoStart;

    /**
     * 视频广告间隔
     */
    private int adVideoInterval;

    /**
     * 信息流广告开始位置
     */
    private int adDrawStart;

    /**
     * 信息流广告间隔
     */
    private int adDrawInterval;

    /**
     * 题目间隔
     */
    private int answerInterval;

    /**
     * 广告位id
     */
    private int adDrawId1;

    /**
     * 广告位id
     */
    private int adDrawId2;

    /**
     * This field may be null. No default is assigned, and writeString and readString carry a null
     * through the parcel as null.
     */
    private String adIconUrl;

    /**
     * 宝箱广告icon图标
     */
    private String adBoxIconUrl;

    /**
     * 题目底部配置
     */
    private int answerBottom;

    /**
     * 游戏类型
     */
    private Integer gameType;

    /**
     * 视频广告间隔时间
     */
    private int adVideoIntervalTime;


    /**
     * 宝箱广告开始
     */
    private int adBoxStart;

    /**
     * 宝箱广告间隔
     */
    private int adBoxInterval;

    /**
     * 是否可跳过激励广告
     */
    private boolean canSkipReward;

    /**
     * Leaves every field at its Java default: false, 0, or null. In particular, gameType stays
     * null until setGameType is called or a parcel is read.
     */
    public VideoInitBean() {
    }

    public int getAnswerInterval() {
        return this.answerInterval;
    }

    public void setAdBoxStart(int adBoxStart) {
        this.adBoxStart = adBoxStart;
    }

    public int getAdVideoInterval() {
        return this.adVideoInterval;
    }

    public void setAdBoxInterval(int adBoxInterval) {
        this.adBoxInterval = adBoxInterval;
    }

    public void setAdVideoInterval(int adVideoInterval) {
        this.adVideoInterval = adVideoInterval;
    }

    public boolean isSaveList() {
        return this.saveList;
    }

    public void setAdDrawId1(int adDrawId1) {
        this.adDrawId1 = adDrawId1;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getHeight() {
        return this.height;
    }

    public void setCanSkipReward(boolean canSkipReward) {
        this.canSkipReward = canSkipReward;
    }

    /**
     * Accepts null. writeToParcel then records the null through writeValue, and the read side
     * restores it as null rather than 0.
     */
    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public void setAnswerBottom(int answerBottom) {
        this.answerBottom = answerBottom;
    }

    public int getAdVideoIntervalTime() {
        return this.adVideoIntervalTime;
    }

    public void setShowAnswerTips(boolean showAnswerTips) {
        this.showAnswerTips = showAnswerTips;
    }

    public int getAdDrawId1() {
        return this.adDrawId1;
    }

    public void setAdVideoStart(int adVideoStart) {
        this.adVideoStart = adVideoStart;
    }

    public void setSaveList(boolean saveList) {
        this.saveList = saveList;
    }

    public void setCorrectTotal(int correctTotal) {
        this.correctTotal = correctTotal;
    }

    public void setAdDrawId2(int adDrawId2) {
        this.adDrawId2 = adDrawId2;
    }

    public void setAdBoxIconUrl(String adBoxIconUrl) {
        this.adBoxIconUrl = adBoxIconUrl;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCorrectTotal() {
        return this.correctTotal;
    }

    public String getAdBoxIconUrl() {
        return this.adBoxIconUrl;
    }

    public int getAdDrawId2() {
        return this.adDrawId2;
    }

    public int getAnswerBottom() {
        return this.answerBottom;
    }

    public int getAdBoxStart() {
        return this.adBoxStart;
    }

    public void setAdDrawInterval(int adDrawInterval) {
        this.adDrawInterval = adDrawInterval;
    }

    public void setAdDrawStart(int adDrawStart) {
        this.adDrawStart = adDrawStart;
    }

    public boolean isShowAnswerTips() {
        return this.showAnswerTips;
    }

    public int getAdVideoStart() {
        return this.adVideoStart;
    }

    public boolean isNewly() {
        return this.newly;
    }

    public String getAdIconUrl() {
        return this.adIconUrl;
    }

    /**
     * Can return null, so assigning the result straight to an int unboxes it and throws
     * NullPointerException when gameType was never set.
     */
    public Integer getGameType() {
        return this.gameType;
    }

    public int getAdBoxInterval() {
        return this.adBoxInterval;
    }

    public void setAnswerInterval(int answerInterval) {
        this.answerInterval = answerInterval;
    }

    public int getAdDrawStart() {
        return this.adDrawStart;
    }

    public int getActiveType() {
        return this.activeType;
    }

    public void setNewly(boolean newly) {
        this.newly = newly;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setAdVideoIntervalTime(int adVideoIntervalTime) {
        this.adVideoIntervalTime = adVideoIntervalTime;
    }

    public int getAdDrawInterval() {
        return this.adDrawInterval;
    }

    public boolean isCanSkipReward() {
        return this.canSkipReward;
    }

    @Override
    public String toString() {
        // Concatenates field values in declaration order, each preceded by a label returned from
        // StringDecoder.decode. The two URL values are each followed by a quote character, and the
        // text ends with a closing brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.active +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.activeType +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.showAnswerTips +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.height +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.newly +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.saveList +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.correctTotal +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adVideoStart +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adVideoInterval +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adDrawStart +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adDrawInterval +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.answerInterval +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adDrawId1 +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adDrawId2 +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adIconUrl +'\''+
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adBoxIconUrl +'\''+
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.answerBottom +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.gameType +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adVideoIntervalTime +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adBoxStart +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adBoxInterval +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag
        // does not apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The readers test the
        // byte with != 0, so true is written as 1, read back as 1, and compares as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.activeType);
        dest.writeByte(this.showAnswerTips ? (byte) 1 : (byte) 0);
        dest.writeInt(this.height);
        dest.writeByte(this.newly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saveList ? (byte) 1 : (byte) 0);
        dest.writeInt(this.correctTotal);
        dest.writeInt(this.adVideoStart);
        dest.writeInt(this.adVideoInterval);
        dest.writeInt(this.adDrawStart);
        dest.writeInt(this.adDrawInterval);
        dest.writeInt(this.answerInterval);
        dest.writeInt(this.adDrawId1);
        dest.writeInt(this.adDrawId2);
        // writeString accepts null, so an unset URL is still null after the round trip.
        dest.writeString(this.adIconUrl);
        dest.writeString(this.adBoxIconUrl);
        dest.writeInt(this.answerBottom);
        // writeValue stores a type tag ahead of the value. This lets a null gameType survive the
        // round trip, which writeInt could not represent.
        dest.writeValue(this.gameType);
        dest.writeInt(this.adVideoIntervalTime);
        dest.writeInt(this.adBoxStart);
        dest.writeInt(this.adBoxInterval);
        // canSkipReward is written last, so both readers must also read it last. Moving or
        // inserting a field before it shifts every later read.
        dest.writeByte(this.canSkipReward ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites this existing instance from a parcel, reading in the same order as the Parcel
     * constructor. The parcel's read position must sit at the start of data produced by
     * writeToParcel, or fields receive bytes that belong to their neighbours.
     */
    public void readFromParcel(Parcel source) {
        this.active = source.readByte() != 0;
        this.activeType = source.readInt();
        this.showAnswerTips = source.readByte() != 0;
        this.height = source.readInt();
        this.newly = source.readByte() != 0;
        this.saveList = source.readByte() != 0;
        this.correctTotal = source.readInt();
        this.adVideoStart = source.readInt();
        this.adVideoInterval = source.readInt();
        this.adDrawStart = source.readInt();
        this.adDrawInterval = source.readInt();
        this.answerInterval = source.readInt();
        this.adDrawId1 = source.readInt();
        this.adDrawId2 = source.readInt();
        this.adIconUrl = source.readString();
        this.adBoxIconUrl = source.readString();
        this.answerBottom = source.readInt();
        // readValue needs a class loader only for non-framework types, so Integer's loader is
        // enough here. The cast also accepts the null that writeValue may have stored.
        this.gameType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.adVideoIntervalTime = source.readInt();
        this.adBoxStart = source.readInt();
        this.adBoxInterval = source.readInt();
        this.canSkipReward = source.readByte() != 0;
    }

    /**
     * CREATOR uses this constructor to rebuild instances. It repeats readFromParcel line for line,
     * so any change to the field order has to be made in both places.
     */
    public VideoInitBean(Parcel in) {
        this.active = in.readByte() != 0;
        this.activeType = in.readInt();
        this.showAnswerTips = in.readByte() != 0;
        this.height = in.readInt();
        this.newly = in.readByte() != 0;
        this.saveList = in.readByte() != 0;
        this.correctTotal = in.readInt();
        this.adVideoStart = in.readInt();
        this.adVideoInterval = in.readInt();
        this.adDrawStart = in.readInt();
        this.adDrawInterval = in.readInt();
        this.answerInterval = in.readInt();
        this.adDrawId1 = in.readInt();
        this.adDrawId2 = in.readInt();
        this.adIconUrl = in.readString();
        this.adBoxIconUrl = in.readString();
        this.answerBottom = in.readInt();
        this.gameType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.adVideoIntervalTime = in.readInt();
        this.adBoxStart = in.readInt();
        this.adBoxInterval = in.readInt();
        this.canSkipReward = in.readByte() != 0;
    }

    /**
     * Android requires a public static field named CREATOR to rebuild Parcelable objects, and
     * unmarshalling looks it up by that name. Renaming or removing it breaks reading this type
     * back from any parcel.
     */
    public static final Parcelable.Creator<VideoInitBean> CREATOR = new Parcelable.Creator<VideoInitBean>() {
        @Override
        public VideoInitBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the fields writeToParcel
            // produced, in the same order.
            return new VideoInitBean(source);
        }

        @Override
        public VideoInitBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the platform to
            // fill when it reads an array of this type.
            return new VideoInitBean[size];
        }
    };
}
