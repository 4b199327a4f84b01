/*
 * Records one undoable edit: its type (cut or break), the ClipInfo it concerns and a delete
 * position. Both factories set only the type and the clip, leaving deletePosition at 0 for the
 * caller to fill in.
 */
package com.nv.sdk.revoke;

import com.nv.sdk.dataInfo.ClipInfo;

import java.io.Serializable;

public class RevokeInfo implements Serializable {

    public static final int RECALL_TYPE_CUT = 1;//剪切
    public static final int RECALL_TYPE_BREAK = 2; //打断

    public int deletePosition; //删除位置

    public int type; //撤回类型

    public Object recallMsg; //撤回的ClipInfo



    public static RevokeInfo getCutInfo(ClipInfo clipInfo){
        RevokeInfo cutInfo = new RevokeInfo();
        cutInfo.type = RECALL_TYPE_CUT;
        cutInfo.recallMsg = clipInfo;
        return cutInfo;
    }

    public static RevokeInfo getBreakInfo(ClipInfo clipInfo){
        RevokeInfo breakInfo = new RevokeInfo();
        breakInfo.type = RECALL_TYPE_BREAK;
        breakInfo.recallMsg = clipInfo;
        return breakInfo;
    }


}
