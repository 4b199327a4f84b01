/*
 * Holds an ordered list of clips together with a long start point as one serializable group.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureToPictureClipInfo implements Serializable{
    private ArrayList<ClipInfo> pictureToPictures=new ArrayList<>();
    private long startPoint;

    public ArrayList<ClipInfo> getPictureToPictures() {
        // The setter accepts null, so the getter recreates an empty list and callers can always
        // add to the result.
        if (pictureToPictures==null){
            pictureToPictures=new ArrayList<>();
        }
        return pictureToPictures;
    }

    public long getStartPoint() {
        return startPoint;
    }

    public void setPictureToPictures(ArrayList<ClipInfo> pictureToPictures) {
        this.pictureToPictures = pictureToPictures;
    }

    public void setStartPoint(long startPoint) {
        this.startPoint = startPoint;
    }
}
