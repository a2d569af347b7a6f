/*
 * Carries one group of exam video items together with a long currTime, a string encryptedData and
 * an int examNum. It is filled from JSON and passed between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all use the same order: currTime,
 * encryptedData, examNum, then the typed list. Any new field must be added at the same place in
 * all three.
 */
package com.syvetor.drama.video;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.StringDecoder;

@Keep
public class NextGroupResp implements Parcelable {

    /**
     * Filled from the JSON key exams rather than from the field name.
     */
    @JSONField(name = "exams")
    private List<VideoShowBean> videoExamVos;
    private long currTime;
    private String encryptedData;
    private int examNum;

    /**
     * The no-argument constructor lets the JSON parser create an instance before calling the
     * setters.
     */
    public NextGroupResp() {
    }

    public NextGroupResp(Parcel in) {
        currTime = in.readLong();
        encryptedData = in.readString();
        examNum = in.readInt();
        // Items are rebuilt with VideoShowBean.CREATOR into an ArrayList; a null list written by
        // writeTypedList comes back as null.
        videoExamVos = in.createTypedArrayList(VideoShowBean.CREATOR);
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NextGroupResp> CREATOR = new Creator<NextGroupResp>() {
        @Override
        public NextGroupResp createFromParcel(Parcel in) {
            return new NextGroupResp(in);
        }

        @Override
        public NextGroupResp[] newArray(int size) {
            return new NextGroupResp[size];
        }
    };

    public long getCurrTime() {
        return currTime;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public int getExamNum() {
        return examNum;
    }

    public List<VideoShowBean> getVideoExamVos() {
        return videoExamVos;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currTime);
        dest.writeString(encryptedData);
        dest.writeInt(examNum);
        dest.writeTypedList(videoExamVos);
    }

    /**
     * Refills an existing instance, reading in the same order that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        currTime = source.readLong();
        encryptedData = source.readString();
        examNum = source.readInt();
        videoExamVos =  source.createTypedArrayList(VideoShowBean.CREATOR);
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public void setVideoExamVos(List<VideoShowBean> videoExamVos) {
        this.videoExamVos = videoExamVos;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + currTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedData + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + examNum + StringDecoder.decode(new byte[]{}, new byte[]{}) + videoExamVos + '}';
    }
}
