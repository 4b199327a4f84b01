/*
 * A recorded audio item that extends BaseInfo with an id, a duration and new-record and VIP flags,
 * and reports a fixed audio type of 1. clear resets this object to a blank recording. cloneToInfo
 * copies another item's fields into this object, and clone copies this object's fields into a new
 * one. equals compares the same fields that both copy methods transfer.
 */
package com.nv.sdk.dataInfo;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.media.BaseInfo;

import java.io.Serializable;

public class RecordAudioInfo extends BaseInfo implements Serializable{
    private long id;
    private boolean isNewRecord;
    private long duration;
    private boolean isVipRecod;

    @Override
    public int getAudioType() {
        return 1;
    }

    public long getId() {
        return id;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public long getDuration() {
        return duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setVipRecod(boolean vipRecod) {
        isVipRecod = vipRecod;
    }

    public boolean isVipRecod() {
        return isVipRecod;
    }

    public void clear(){
        // In and out points become -1, trim-in becomes 0 and the effect becomes "None". TrimOut,
        // duration and both flags keep their current values.
        this.id =-1;
        setPath("");
        setInPoint(-1l);
        setOutPoint(-1l);
        setTrimIn(0l);
        //默认音效
        setFxID("None");
        setVolume(1.0f);
    }

    public void cloneToInfo(RecordAudioInfo info){
        // A null source leaves every field of this object unchanged.
        if (info==null){
            return;
        }
        this.setId(info.getId());
        this.setPath(info.getPath());
        this.setInPoint(info.getInPoint());
        this.setOutPoint(info.getOutPoint());
        this.setTrimIn(info.getTrimIn());
        this.setFxID(info.getFxID());
        this.setVolume(info.getVolume());
        this.setNewRecord(info.isNewRecord());
        this.setTrimOut(info.getTrimOut());
        this.setDuration(info.getDuration());
        this.setVipRecod(info.isVipRecod());
    }

    @Override
    public RecordAudioInfo clone(){
        RecordAudioInfo info = new RecordAudioInfo();
        info.setId(this.getId());
        info.setPath(this.getPath());
        info.setInPoint(this.getInPoint());
        info.setOutPoint(this.getOutPoint());
        info.setTrimIn(this.getTrimIn());
        info.setFxID(this.getFxID());
        info.setVolume(this.getVolume());
        info.setNewRecord(this.isNewRecord());
        info.setTrimOut(this.getTrimOut());
        info.setDuration(this.getDuration());
        info.setVipRecod(this.isVipRecod());
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecordAudioInfo)){
            return false;
        }

        RecordAudioInfo info = (RecordAudioInfo) o;
        // TextUtils.equals counts two null paths or fx ids as equal, and volume uses ==, so 1.0f
        // and 0.99f differ.
        return info.getId() == getId()
                && TextUtils.equals(info.getPath(),getPath())
                && info.getInPoint() == getInPoint()
                && info.getOutPoint() == getOutPoint()
                && info.getTrimIn() == getTrimIn()
                && TextUtils.equals(info.getFxID(),getFxID())
                && info.getVolume() == getVolume()
                && info.getTrimOut() == getTrimOut()
                && info.getDuration() == getDuration()
                && info.isNewRecord() == isNewRecord()
                && info.isVipRecod() == isVipRecod();
    }
}
