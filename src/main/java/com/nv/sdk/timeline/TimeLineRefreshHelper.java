/*
 * Pushes edits made to in-memory data objects (ClipInfo, PictureToPictureClipInfo,
 * RecordAudioInfo, MusicInfo, StickerInfo, CaptionInfo, VideoFxInfo) back onto a live NvsTimeline,
 * one kind of property at a time. Most methods follow the same path: take the main, background or
 * picture-in-picture video track, or scan the audio tracks, read the info object attached to each
 * clip or track through TimeLineAttachment, and act only where that attachment is the very same
 * object as the argument, compared with == rather than equals. Structural changes go through
 * TimeLineAddHelper and TimeLineRemoveHelper, with removal first and re-adding second. Sticker and
 * caption data is also read from the shared TimelineData instance. Transform changes write each
 * new value to the clip's "Transform 2D" effect and back to its ClipInfo, so the two agree.
 */
package com.nv.sdk.timeline;

import android.graphics.PointF;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsPosition2D;
import com.meicam.sdk.NvsPosition3D;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.ColorUtil;
import com.nv.sdk.utils.Util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  刷新TimeLine的帮助类
 * 单个参数的修改
 */
class TimeLineRefreshHelper {

    static void placeholder(NvsTimeline timeline) {
        return;
    }

    /**
     * 刷新片段的特效
     *
     * @param timeline
     */
    static void refreshClip(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                // Matching is by object identity, so a copied ClipInfo with equal fields never
                // matches. There is no break, so every clip on the main track sharing this
                // ClipInfo is refreshed. Unsupported effects are removed before applyClipFx runs,
                // so the clip ends up with effects built from the current info rather than old
                // effects plus new ones.
                if (TimeLineAttachment.getClipInfo(clip) == clipInfo) {
                    //改变后重新更新  需要判断是否有片段滤镜，不满足添加一样的片段滤镜
                    TimeLineRemoveHelper.removeUnsupportedFx(clip);
                    TimeLineAddHelper.applyClipFx(clip);
                }
            }
        }
    }

    /**
     * 设置片段滤镜的强度
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipFxIntensity(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int index = 0; index < clipCount; index++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(index);
            if (clip != null) {
                ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
                if (tempClipInfo != null) {
                    if (tempClipInfo == clipInfo) {
                        // Only the first effect that is not one of the four built-in adjustment
                        // effects (Color Property, Vignette, Sharpen, Transform 2D) is treated as
                        // the clip's filter and gets the intensity. Effects that report no
                        // built-in name are passed over. For example, with effects [Transform 2D,
                        // Sharpen, some other built-in filter], only the third one changes.
                        int cnt = clip.getFxCount();
                        for (int i = 0; i < cnt; i++) {
                            NvsVideoFx fx = clip.getFxByIndex(i);
                            if (fx != null) {
                                String fxName = fx.getBuiltinVideoFxName();
                                if (fxName != null) {
                                    if (!fxName.equals("Color Property") && !fxName.equals("Vignette") &&
                                            !fxName.equals("Sharpen") && !fxName.equals("Transform 2D")) {
                                        fx.setFilterIntensity(clipInfo.getVideoClipFxInfo().getFxIntensity());
                                        break;
                                    }
                                }
                            }
                        }
                        // This outer break stops after the first matching clip, unlike
                        // refreshClip, so a second clip sharing the same ClipInfo keeps its old
                        // intensity.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置视频片段转场
     *
     * @param timeline
     * @param clipInfo
     */
    static long applyClipTransition(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return -1;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return -1;
        }
        int clipCount = videoTrack.getClipCount();
        // The total adds each attached clip's trimmed length divided by its speed, up to and
        // including the matching clip. Clips without a ClipInfo add nothing. For example, lengths
        // of 4,000,000 at speed 2 and 6,000,000 at speed 1 give 2,000,000 + 6,000,000 = 8,000,000
        // when the second clip matches. Without a match the return value is the sum over all
        // attached clips. A null timeline or track returns -1 instead.
        long totalTrackDuration = 0;
        for (int index = 0; index < clipCount; index++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(index);
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != null) {
                // The division yields a double, and the cast to long drops the fraction: a length
                // of 1,000,001 at speed 2 adds 500,000.
                totalTrackDuration += (long) ((clip.getTrimOut() - clip.getTrimIn()) / clip.getSpeed());
                //根据Clip查找到是同一个ClipInfo,设置转场
                if (clipInfo == tempClipInfo) {
                    TransitionInfo transitionInfo = clipInfo.getTransitionInfo();
                    NvsVideoTransition transition;
                    // The transition mode chooses between a built-in transition and a packaged
                    // one, both identified by getTransitionId and placed at this clip's index on
                    // the main track. The duration is only set when the engine returned a
                    // transition object.
                    if (transitionInfo.getTransitionMode() == TransitionInfo.TRANSITIONMODE_BUILTIN) {
                        transition = videoTrack.setBuiltinTransition(index, transitionInfo.getTransitionId());
                    } else {
                        transition = videoTrack.setPackagedTransition(index, transitionInfo.getTransitionId());
                    }
                    if (transition != null) {
                        transition.setVideoTransitionDuration(transitionInfo.getTransTime(), transitionInfo.getTransitionMode());
                    }
                    break;
                }
            }
        }
        return totalTrackDuration;
    }

    /**
     * 设置片段的速率
     *
     * @param timeline
     * @param clipInfo
     */
    static long[] applyClipSpeed(NvsTimeline timeline, ClipInfo clipInfo) {
        // The result is {inPoint, outPoint} of the matching clip. It stays {0, 0} when the
        // timeline, the info or the track is missing, or when no clip matches.
        long[] trange = new long[2];
        if (timeline == null) {
            return trange;
        }
        if (clipInfo == null) {
            return trange;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return trange;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                if (TimeLineAttachment.getClipInfo(clip) == clipInfo) {
                    clip.changeSpeed(clipInfo.getSpeed(), true);

                    // Both points are read after changeSpeed, so they reflect the clip's length at
                    // its new speed rather than the old one.
                    trange[0] = clip.getInPoint();
                    trange[1] = clip.getOutPoint();
                    break;
                }
            }
        }
        return trange;
    }

    /**
     * 设置主轨道所有片段的速率
     *
     * @param timeline
     * @param speed
     */
    static void applyAllClipSpeed(NvsTimeline timeline, float speed) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
                if (clipInfo != null) {
                    // The speed is stored on each attached ClipInfo first, and the clip is then
                    // driven from the stored value, so the model and the engine agree. Clips
                    // without a ClipInfo keep their current speed.
                    clipInfo.setSpeed(speed);
                    clip.changeSpeed(clipInfo.getSpeed(), true);
                }
            }
        }
    }

    /**
     * 设置片段的音量
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipVolume(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                if (TimeLineAttachment.getClipInfo(clip) == clipInfo) {
                    // The same gain goes to both channels, so the clip's left-right balance stays
                    // even. Only the first matching clip is set.
                    clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
                    break;
                }
            }
        }
    }

    /**
     * 应用VideoFx的参数
     *
     * @param videoFx
     */
    static void applyVideoFxParams(NvsVideoFx videoFx) {
        if (videoFx == null) {
            return;
        }
        // Parameters come from the VideoFxInfo attached to the effect itself, so an effect without
        // that attachment is left as it is.
        VideoFxInfo videoFxInfo = TimeLineAttachment.getVideoFxInfo(videoFx);
        if (videoFxInfo == null) {
            return;
        }
        // The region is only applied for regional effects. A non-regional info leaves whatever
        // region the effect already has.
        if (videoFxInfo.isRegional()) {
            videoFx.setRegion(videoFxInfo.getRegion());
        }
        // Each parameter goes to the setter for its runtime type. Double and Float both use
        // setFloatVal. A value of any other type, for example a Long, matches no branch and is
        // skipped without error. So an Integer 3 becomes setIntVal, while a Double 3.0 becomes
        // setFloatVal.
        Iterator<Map.Entry<String, Object>> iter = videoFxInfo.getFxParam().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                videoFx.setIntVal(key, ((Integer) value).intValue());
            } else if (value instanceof Double) {
                videoFx.setFloatVal(key, ((Double) value).doubleValue());
            } else if (value instanceof Float) {
                videoFx.setFloatVal(key, ((Float) value).floatValue());
            } else if (value instanceof Boolean) {
                videoFx.setBooleanVal(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                videoFx.setStringVal(key, (String) value);
            } else if (value instanceof NvsColor) {
                videoFx.setColorVal(key, (NvsColor) value);
            } else if (value instanceof NvsPosition2D) {
                videoFx.setPosition2DVal(key, (NvsPosition2D) value);
            } else if (value instanceof NvsPosition3D) {
                videoFx.setPosition3DVal(key, (NvsPosition3D) value);
            }
        }
    }

    static void readClipAttachments(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack photoCutTrack = TimeLineHelper.findPhotoCutVideoTrack(timeline);
        if (photoCutTrack == null) {
            return;
        }
        int clipCount = photoCutTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = photoCutTrack.getClipByIndex(i);
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
        }
    }

    /**
     * 填充画中画逻辑
     *
     * @param pipTrack
     * @param pipClipInfo
     */
    static void fillPictureTrack(NvsVideoTrack pipTrack, PictureToPictureClipInfo pipClipInfo) {
        if (pipTrack == null) {
            return;
        }
        if (pipClipInfo == null) {
            return;
        }
        // Removing every clip first means that calling this twice leaves one copy of each clip,
        // not two.
        pipTrack.removeAllClips();
        // The two attachments tag the track and link it to pipClipInfo. clampPictureScale later
        // finds the track through TimeLineAttachment by comparing that linked info with ==.
        pipTrack.setAttachment("key_videotrack", "value_videotrack_picture_picture");
        pipTrack.setAttachment("video_picture_picture", pipClipInfo);
        List<ClipInfo> videoClipArray = pipClipInfo.getPictureToPictures();
        // Clips are appended in list order, so the track order mirrors getPictureToPictures().
        // clearEmptyTransitions then runs once on the filled track.
        for (ClipInfo clipInfo : videoClipArray) {
            TimeLineAddHelper.appendClipToTrack(pipTrack, clipInfo);
        }
        TimeLineRemoveHelper.clearEmptyTransitions(pipTrack);
    }

    /**
     * 刷新画中画的片段
     *
     * @param timeline
     * @param pipClipInfo
     * @param clipInfo
     */
    static void refreshPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (pipClipInfo == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        // The clip is looked up inside the picture-in-picture track that belongs to pipClipInfo.
        // As in refreshClip, removal runs before applyClipFx, so effects are rebuilt from the info
        // rather than stacked.
        NvsVideoClip clip = TimeLineHelper.findPictureInPictureClip(timeline, pipClipInfo, clipInfo);
        //改变后重新更新  需要判断是否有片段滤镜，不满足添加一样的片段滤镜
        TimeLineRemoveHelper.removeUnsupportedFx(clip);
        TimeLineAddHelper.applyClipFx(clip);
    }

    /**
     * 调整画中画视频片段的强度
     *
     * @param timeline
     * @param pipClipInfo
     * @param clipInfo
     */
    static void applyPipClipFilterIntensity(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (pipClipInfo == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoClip clip = TimeLineHelper.findPictureInPictureClip(timeline, pipClipInfo, clipInfo);
        if (clip == null) {
            return;
        }
        // Same rule as applyClipFxIntensity. The first effect outside Color Property, Vignette,
        // Sharpen and Transform 2D is taken as the filter, and only that one gets the intensity
        // from clipInfo.
        int cnt = clip.getFxCount();
        for (int i = 0; i < cnt; i++) {
            //设置滤镜强度
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (fx != null) {
                String fxName = fx.getBuiltinVideoFxName();
                if (fxName != null) {
                    if (!fxName.equals("Color Property") && !fxName.equals("Vignette") &&
                            !fxName.equals("Sharpen") && !fxName.equals("Transform 2D")) {
                        fx.setFilterIntensity(clipInfo.getVideoClipFxInfo().getFxIntensity());
                        //添加了就跳出来
                        break;
                    }
                }
            }
        }
    }

    /**
     * 调整视频片段的旋转角度和缩放, -2代表未使用
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipRotationAndScale(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int cnt = videoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
                if (tempClipInfo != null) {
                    if (tempClipInfo == clipInfo) {
                        // Rotation is applied to each matching clip without condition. Scale uses
                        // -2 as the marker for a value that is not set: a ScaleX of -2.0 leaves
                        // Scale X untouched, while -1.5 or 0.5 is written. The loop has no break,
                        // so every clip sharing this ClipInfo gets the same rotation and scale.
                        clip.setExtraVideoRotation(clipInfo.getRotateAngle());
                        int fxCount = clip.getFxCount();
                        NvsFx resultFx = null;
                        for (int fxIndex = 0; fxIndex < fxCount; fxIndex++) {
                            NvsVideoFx fx = clip.getFxByIndex(fxIndex);
                            if (fx != null) {
                                String fxName = fx.getBuiltinVideoFxName();
                                if (TextUtils.equals(fxName, "Transform 2D")) {
                                    resultFx = fx;
                                    break;
                                }
                            }
                        }
                        // An existing Transform 2D effect is reused, and a new one is appended
                        // only when none is found. A repeated call therefore finds the effect
                        // added by the previous call instead of adding a second one.
                        if (resultFx == null) {
                            resultFx = clip.appendBuiltinFx("Transform 2D");
                        }
                        if (resultFx != null) {
                            if (clipInfo.getScaleX() != -2.0) {
                                resultFx.setFloatVal("Scale X", clipInfo.getScaleX());
                            }
                            if (clipInfo.getScaleY() != -2.0) {
                                resultFx.setFloatVal("Scale Y", clipInfo.getScaleY());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新填充画中画轨道
     *
     * @param timeline
     * @param pipClipInfo
     */
    static NvsVideoTrack refreshPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        if (pipClipInfo == null) {
            return null;
        }
        if (timeline == null) {
            return null;
        }
        // The track is found through its link to pipClipInfo, then emptied and refilled. The
        // method returns null when either argument is null or no track is linked to pipClipInfo;
        // otherwise it returns the refilled track.
        NvsVideoTrack pipTrack = TimeLineAttachment.findPictureToPictureTrack(timeline, pipClipInfo);
        if (pipTrack == null) {
            return null;
        }
        fillPictureTrack(pipTrack, pipClipInfo);
        return pipTrack;
    }

    /**
     * 设置缩放
     *
     * @param timeline
     * @param scaleFactor
     * @param backTrack 为true时使用背景轨道, 否则使用主轨道
     */
    static void adjustClipScale(NvsTimeline timeline, ClipInfo clipInfo, float scaleFactor, boolean backTrack) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        // backTrack selects the background track instead of the main one. When the chosen track is
        // null, nothing changes.
        NvsVideoTrack videoTrack;
        if (backTrack) {
            videoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        } else {
            videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        }

        if (videoTrack == null) {
            return;
        }
        int cnt = videoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo == null) {
                continue;
            }
            if (clipInfo != tempClipInfo) {
                continue;
            }
            // fx stays null unless a Transform 2D effect is found, because each non-matching
            // effect resets it before the next step. Without that reset, the last effect checked
            // would be scaled instead.
            NvsVideoFx fx = null;
            int fxCount = clip.getFxCount();
            //查找Transform 2D特效
            for (int j = 0; j < fxCount; j++) {
                fx = clip.getFxByIndex(j);
                if (fx == null) {
                    continue;
                }
                String fxName = fx.getBuiltinVideoFxName();
                if (TextUtils.equals(fxName, "Transform 2D")) {
                    break;
                } else {
                    fx = null;
                }
            }

            if (fx == null) {
                fx = clip.appendBuiltinFx("Transform 2D");
            }

            // scaleFactor is a relative factor turned into an additive step: dif = (scaleFactor -
            // 1) * 2, so 1.1 gives about 0.2 and 0.9 about -0.2. For a positive scale the step is
            // added; for a negative, mirrored scale it is subtracted. With factor 1.1, 1.0 becomes
            // 1.2 and -1.0 becomes -1.2, so both grow away from zero.
            float dif = (scaleFactor - 1.0f) * 2.0f;
            double xScale = fx.getFloatVal("Scale X");
            if (xScale >= 0) {
                xScale += dif;
                // A step that would cross zero is stopped at a tiny value of the same sign, which
                // keeps the mirror state. For example, 0.3 with factor 0.5 (dif -1.0) would become
                // -0.7, so 0.0000000001 is stored instead.
                if (xScale < 0.0) {
                    xScale = 0.0000000001;
                }
            } else {
                xScale -= dif;
                if (xScale > 0.0) {
                    xScale = -0.0000000001;
                }
            }
            fx.setFloatVal("Scale X", xScale);
            // The value goes to both the effect and clipInfo, so the engine and the stored data
            // match. Only the first matching clip is scaled.
            clipInfo.setScaleX(xScale);
            //
            double yScale = fx.getFloatVal("Scale Y");
            // Y uses the same dif but follows its own sign, so a clip mirrored only on X still
            // grows on both axes.
            if (yScale >= 0) {
                yScale += dif;
                if (yScale < 0.0) {
                    yScale = 0.0000000001;
                }
            } else {
                yScale -= dif;
                if (yScale > 0.0) {
                    yScale = -0.0000000001;
                }
            }
            fx.setFloatVal("Scale Y", yScale);
            clipInfo.setScaleY(yScale);
            //退出
            break;
        }

    }

    /**
     * 设置缩放
     *
     * @param clip
     * @param scaleFactor
     */
    static void scaleClipBy(NvsVideoClip clip, float scaleFactor) {
        if (clip == null) {
            return;
        }
        // Works on the given clip directly instead of searching a track, using the ClipInfo
        // attached to it; a clip without one is ignored. The method returns when Transform 2D can
        // be neither found nor appended.
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }
        NvsVideoFx fx = null;
        int fxCount = clip.getFxCount();
        //查找Transform 2D特效
        for (int j = 0; j < fxCount; j++) {
            fx = clip.getFxByIndex(j);
            if (fx == null) {
                continue;
            }
            String fxName = fx.getBuiltinVideoFxName();
            if (TextUtils.equals(fxName, "Transform 2D")) {
                break;
            } else {
                fx = null;
            }
        }

        if (fx == null) {
            fx = clip.appendBuiltinFx("Transform 2D");
        }
        if (fx == null) {
            return;
        }
        // Same arithmetic as adjustClipScale. Factor 1.25 gives dif 0.5, turning 1.0 into 1.5 and
        // -1.0 into -1.5. A result that crosses zero is pinned at ±0.0000000001 with the original
        // sign.
        float dif = (scaleFactor - 1.0f) * 2.0f;
        double xScale = fx.getFloatVal("Scale X");
        if (xScale >= 0) {
            xScale += dif;
            if (xScale < 0.0) {
                xScale = 0.0000000001;
            }
        } else {
            xScale -= dif;
            if (xScale > 0.0) {
                xScale = -0.0000000001;
            }
        }
        fx.setFloatVal("Scale X", xScale);
        clipInfo.setScaleX(xScale);
        //
        double yScale = fx.getFloatVal("Scale Y");
        if (yScale >= 0) {
            yScale += dif;
            if (yScale < 0.0) {
                yScale = 0.0000000001;
            }
        } else {
            yScale -= dif;
            if (yScale > 0.0) {
                yScale = -0.0000000001;
            }
        }
        fx.setFloatVal("Scale Y", yScale);
        clipInfo.setScaleY(yScale);
    }

    /**
     * 将画中画视频片段的缩放比例限制在-0.9到0.9之间
     *
     * @param timeline
     * @param pipClipInfo
     */
    static void clampPictureScale(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        if (timeline == null) {
            return;
        }
        if (pipClipInfo == null) {
            return;
        }
        // Every video track is scanned. Only the picture-in-picture track whose linked info is
        // this exact pipClipInfo is processed, and the outer break stops after the first such
        // track.
        int trackCnt = timeline.videoTrackCount();
        for (int i = 0; i < trackCnt; i++) {
            NvsVideoTrack pipTrack = timeline.getVideoTrackByIndex(i);
            if (!TimeLineAttachment.isPictureTrack(pipTrack)) {
                continue;
            }
            PictureToPictureClipInfo tempPipClipInfo = TimeLineAttachment.getPictureToPictureInfo(pipTrack);
            if (tempPipClipInfo != pipClipInfo) {
                continue;
            }
            int clipCnt = pipTrack.getClipCount();
            for (int j = 0; j < clipCnt; j++) {
                NvsVideoClip clip = pipTrack.getClipByIndex(j);
                if (clip == null) {
                    continue;
                }
                ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
                NvsVideoFx fx = null;
                int fxCount = clip.getFxCount();
                //查找Transform 2D特效
                for (int k = 0; k < fxCount; k++) {
                    fx = clip.getFxByIndex(k);
                    if (fx == null) {
                        continue;
                    }
                    String fxName = fx.getBuiltinVideoFxName();
                    if (TextUtils.equals(fxName, "Transform 2D")) {
                        break;
                    } else {
                        fx = null;
                    }
                }
                if (fx == null) {
                    fx = clip.appendBuiltinFx("Transform 2D");
                }
                //
                double xScale = fx.getFloatVal("Scale X");
                // Each axis is limited to magnitude 0.9 and keeps its sign: 1.2 becomes 0.9, -1.0
                // becomes -0.9, and 0.5 is left alone. Every clip on the track is handled, and the
                // clamped value is written to the clip's ClipInfo and to its effect.
                if (xScale >= 0.9) {
                    xScale = 0.9;
                } else if (xScale <= -0.9) {
                    xScale = -0.9;
                }
                clipInfo.setScaleX(xScale);
                fx.setFloatVal("Scale X", xScale);
                //
                double yScale = fx.getFloatVal("Scale Y");
                if (yScale >= 0.9) {
                    yScale = 0.9;
                } else if (yScale <= -0.9) {
                    yScale = -0.9;
                }
                clipInfo.setScaleY(yScale);
                fx.setFloatVal("Scale Y", yScale);
            }
            break;
        }
    }

    /**
     * 调整视频片段的位移, 结果在(-4, 4)范围内时归零
     *
     * @param timeline
     * @param clipInfo
     * @param backTrack 为true时使用背景轨道, 否则使用主轨道
     */
    static void adjustClipTranslation(NvsTimeline timeline, ClipInfo clipInfo, float xDif, float yDif, boolean backTrack) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack;
        if (backTrack) {
            videoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        } else {
            videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        }

        if (videoTrack == null) {
            return;
        }

        // Only the first clip attached to this exact clipInfo is moved. A clip with no ClipInfo
        // needs no separate check, because null never equals the non-null argument.
        int clipCnt = videoTrack.getClipCount();
        for (int j = 0; j < clipCnt; j++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(j);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != clipInfo) {
                continue;
            }
            NvsVideoFx fx = null;
            int fxCount = clip.getFxCount();
            //查找Transform 2D特效
            for (int k = 0; k < fxCount; k++) {
                fx = clip.getFxByIndex(k);
                if (fx == null) {
                    continue;
                }
                String fxName = fx.getBuiltinVideoFxName();
                if (TextUtils.equals(fxName, "Transform 2D")) {
                    break;
                } else {
                    fx = null;
                }
            }

            if (fx == null) {
                fx = clip.appendBuiltinFx("Transform 2D");
            }
            //
            double xTran = fx.getFloatVal("Trans X");
            // xDif is added directly, and any result strictly between -4 and 4 snaps to 0. For
            // example, Trans X 10 with xDif -7 gives 3, which is stored as 0; with xDif -14 it
            // gives -4, which is kept because the bounds are exclusive. A call with zero deltas
            // also turns an existing 2.5 into 0.
            xTran += xDif;
            if (xTran > -4.0 && xTran < 4.0) {
                xTran = 0.0;
            }
            fx.setFloatVal("Trans X", xTran);
            clipInfo.setTransx(xTran);
            //
            double yTran = fx.getFloatVal("Trans Y");
            yTran += yDif;

            // Y follows the same rule on its own, so one axis may snap while the other keeps its
            // offset: (3, 10) becomes (0, 10).
            if (yTran > -4.0 && yTran < 4.0) {
                yTran = 0.0;
            }
            fx.setFloatVal("Trans Y", yTran);
            clipInfo.setTransy(yTran);
            break;
        }
    }

    /**
     * 按增量调整片段的位移
     */
    static void translateClipBy(NvsVideoClip clip, float x, float y) {
        if (clip == null) {
            return;
        }
        // Adds the deltas to the clip's Transform 2D translation with no snapping and no range
        // limit, and copies the result into the clip's ClipInfo. A clip without a ClipInfo is
        // ignored. For example, Trans X 2 plus x 1 gives 3, a value adjustClipTranslation would
        // have turned into 0.
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }
        NvsVideoFx fx = null;
        int fxCount = clip.getFxCount();
        //查找Transform 2D特效
        for (int j = 0; j < fxCount; j++) {
            fx = clip.getFxByIndex(j);
            if (fx == null) {
                continue;
            }
            String fxName = fx.getBuiltinVideoFxName();
            if (TextUtils.equals(fxName, "Transform 2D")) {
                break;
            } else {
                fx = null;
            }
        }

        if (fx == null) {
            fx = clip.appendBuiltinFx("Transform 2D");
        }
        //
        double xTran = fx.getFloatVal("Trans X");
        xTran += x;
        //
        fx.setFloatVal("Trans X", xTran);
        clipInfo.setTransx(xTran);
        //
        double yTran = fx.getFloatVal("Trans Y");
        yTran += y;
        fx.setFloatVal("Trans Y", yTran);
        clipInfo.setTransy(yTran);
    }

    /**
     * 重置片段的缩放: clamp为true时限制在-0.9到0.9之间, 否则按正负设为1或-1
     *
     * @param timeline
     * @param clipInfo
     * @param clamp
     */
    static void resetClipScale(NvsTimeline timeline, ClipInfo clipInfo, boolean clamp) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int cnt = videoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != clipInfo) {
                continue;
            }
            NvsVideoFx fx = null;
            int fxCount = clip.getFxCount();
            //查找Transform 2D特效
            for (int j = 0; j < fxCount; j++) {
                fx = clip.getFxByIndex(j);
                if (fx == null) {
                    continue;
                }
                String fxName = fx.getBuiltinVideoFxName();
                if (TextUtils.equals(fxName, "Transform 2D")) {
                    break;
                } else {
                    fx = null;
                }
            }

            if (fx == null) {
                fx = clip.appendBuiltinFx("Transform 2D");
            }
            //
            double xScale = fx.getFloatVal("Scale X");
            // With clamp true, values beyond ±0.9 are cut to ±0.9 and smaller magnitudes are kept:
            // 1.3 becomes 0.9, 0.4 stays 0.4. With clamp false only the sign survives: 0.4 becomes
            // 1.0 and -0.2 becomes -1.0. Exactly 0.0 becomes -1.0, because only values above zero
            // count as positive.
            if (clamp) {
                if (xScale >= 0.9) {
                    xScale = 0.9;
                } else if (xScale <= -0.9) {
                    xScale = -0.9;
                }
            } else if (xScale > 0.0) {
                xScale = 1.0;
            } else {
                xScale = -1.0;
            }
            fx.setFloatVal("Scale X", xScale);
            clipInfo.setScaleX(xScale);
            //
            double yScale = fx.getFloatVal("Scale Y");
            // Y is reset by the same rule, independently of X, and then the loop stops at the
            // first matching clip.
            if (clamp) {
                if (yScale >= 0.9) {
                    yScale = 0.9;
                } else if (yScale <= -0.9) {
                    yScale = -0.9;
                }
            } else if (yScale > 0.0) {
                yScale = 1.0;
            } else {
                yScale = -1.0;
            }
            fx.setFloatVal("Scale Y", yScale);
            clipInfo.setScaleY(yScale);
            break;
        }
    }

    /**
     * 调整片段的Scan, 范围 0到1.0
     *
     * @param timeline
     * @param clipInfo
     */
    static void adjustClipScan(NvsTimeline timeline, ClipInfo clipInfo, float scaleFactor) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCnt = videoTrack.getClipCount();
        for (int j = 0; j < clipCnt; j++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(j);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != clipInfo) {
                continue;
            }
            // Scan changes by the same additive step as adjustClipScale, dif = (scaleFactor - 1) *
            // 2, and is then kept within [0, 1]; pan is passed back unchanged. For example, scan
            // 0.5 with factor 1.1 gives about 0.7, and with factor 0.6 gives -0.3, which is stored
            // as 0. Only the first matching clip changes.
            NvsPanAndScan nvsPanAndScan = clip.getPanAndScan();
            float dif = (scaleFactor - 1.0f) * 2.0f;
            float newScan = nvsPanAndScan.scan + dif;
            if (newScan > 1.0f) {
                newScan = 1.f;
            }
            if (newScan < 0.0f) {
                newScan = 0.0f;
            }
            clip.setPanAndScan(nvsPanAndScan.pan, newScan);
            break;
        }
    }

    /**
     * 调整片段的Pan, 范围 -1.0到1.0, 负数代表往左
     *
     * @param timeline
     * @param clipInfo
     */
    static void adjustClipPan(NvsTimeline timeline, ClipInfo clipInfo, float panDelta) {
        // Here panDelta is added directly as a delta, not as a ratio, and the result is kept
        // within [-1, 1]. For example, a pan of 0.8 plus 0.5 gives 1.0. There is no break, so
        // every clip sharing this ClipInfo moves.
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCnt = videoTrack.getClipCount();
        for (int j = 0; j < clipCnt; j++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(j);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != clipInfo) {
                continue;
            }
            // Scan is passed back as it was, so only the pan moves. The log line records the
            // clamped pan, the delta and the previous pan, in that order.
            NvsPanAndScan nvsPanAndScan = clip.getPanAndScan();
            float newPan = nvsPanAndScan.pan + panDelta;
            if (newPan > 1.0f) {
                newPan = 1.f;
            }
            if (newPan < -1.0f) {
                newPan = -1.0f;
            }
            LogUtils.debug("VideoScanToTimeline ==> " + newPan + "   " + panDelta + "   " + nvsPanAndScan.pan);
            clip.setPanAndScan(newPan, nvsPanAndScan.scan);
        }
    }

    /***
     * 设置片段的旋转与缩放, 小于-1的缩放值不设置
     * @param timeline
     * @param clipInfo
     */
    static void applyClipScaleValues(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int cnt = videoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (tempClipInfo != clipInfo) {
                continue;
            }
            // Unlike applyClipRotationAndScale, this method treats any scale below -1.0 as not
            // set, not only -2.0, and it stops after the first matching clip.
            NvsFx fx = null;
            int fxCount = clip.getFxCount();
            for (int fxIndex = 0; fxIndex < fxCount; fxIndex++) {
                NvsVideoFx videoFx = clip.getFxByIndex(fxIndex);
                if (videoFx != null) {
                    String fxName = videoFx.getBuiltinVideoFxName();
                    if (TextUtils.equals(fxName, "Transform 2D")) {
                        fx = videoFx;
                        break;
                    }
                }
            }
            // Rotation is applied before the effect checks, so it takes effect even when a later
            // break skips the scale.
            clip.setExtraVideoRotation(clipInfo.getRotateAngle());
            //1.旋转
            double scaleX = clipInfo.getScaleX();
            double scaleY = clipInfo.getScaleY();
            //2.缩放
            if (fx == null) {
                fx = clip.appendBuiltinFx("Transform 2D");
            }
            if (fx == null) {
                break;
            }
            // When both values are below -1.0 there is nothing to write. Because the test is
            // written with negations, NaN also counts as not set, since NaN >= -1.0 is false. For
            // example, scaleX -2.0 with scaleY 1.0 sets only Scale Y, while -1.0 is still written
            // as a mirrored scale. A Transform 2D appended above stays on the clip even when
            // neither value is written.
            if (!(scaleX >= -1.0) && !(scaleY >= -1.0)) {
                break;
            }
            if (scaleX >= -1.0) {
                fx.setFloatVal("Scale X",
                        scaleX);
            }

            if (scaleY >= -1.0) {
                fx.setFloatVal("Scale Y",
                        scaleY);
            }
            break;
        }
    }

    /***
     * 在背景轨道上重新添加对应的片段
     * @param timeline
     * @param clipInfo
     */
    static void rebuildBackTrackClip(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        if (clipInfo == null) {
            return;
        }
        NvsVideoTrack backVideoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        if (backVideoTrack == null) {
            return;
        }
        int cnt = backVideoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = backVideoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            // The clip is removed, and a new one built from clipInfo is inserted at the same index
            // i, so its position among the background clips is kept. Only the first matching clip
            // is rebuilt.
            if (clipInfo == tempClipInfo) {
                backVideoTrack.removeClip(i, false);
                TimeLineAddHelper.addVideoClipAt(backVideoTrack, clipInfo, i);
                break;
            }
        }
    }

    /***
     * 刷新录音轨道的轨道的片段
     * @param timeline
     */
    static void refreshRecordAudioTracks(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            // Every audio track marked as a recording track that carries attached info is emptied
            // and refilled from that info. There is no break, so all such tracks are rebuilt; a
            // recording track without info is left alone.
            if (audioTrack != null && TimeLineAttachment.isRecordTrack(audioTrack)) {
                RecordAudioInfo audioClipInfo = TimeLineAttachment.getRecordAudioInfo(audioTrack);
                if (audioClipInfo != null) {
                    audioTrack.removeAllClips();
                    TimeLineAddHelper.applyRecordAudio(audioTrack, audioClipInfo);
                }
            }
        }
    }

    /**
     * 设置录音片段对应的滤镜效果
     *
     * @param timeline
     * @param recordAudioInfo
     */
    static void applyRecordAudioFx(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        if (timeline == null) {
            return;
        }
        int trackCnt = timeline.audioTrackCount();
        for (int i = 0; i < trackCnt; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordTrack(audioTrack)) {
                continue;
            }
            RecordAudioInfo tempAudioClipInfo = TimeLineAttachment.getRecordAudioInfo(audioTrack);
            if (tempAudioClipInfo != recordAudioInfo) {
                continue;
            }
            // Only the track's first clip is touched. Its effect at index 0 is removed, and then a
            // new effect is appended unless the id is "None". With at most one effect on the clip,
            // switching effects replaces rather than stacks, and "None" leaves the clip without
            // that effect. The search stops after the first matching track.
            NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null) {
                audioClip.removeFx(0);
                if (!recordAudioInfo.getFxID().equals("None")) {
                    audioClip.appendFx(recordAudioInfo.getFxID());
                }
            }
            break;
        }
    }

    /**
     * 设置录音片段的音量
     *
     * @param timeline
     * @param recordAudioInfo
     */
    static void applyRecordAudioVolume(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        if (timeline == null) {
            return;
        }
        int trackCnt = timeline.audioTrackCount();
        for (int i = 0; i < trackCnt; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordTrack(audioTrack)) {
                continue;
            }
            RecordAudioInfo tempAudioClipInfo = TimeLineAttachment.getRecordAudioInfo(audioTrack);
            if (tempAudioClipInfo != recordAudioInfo) {
                continue;
            }
            // The gain goes to the first clip only, with the same value for both channels; other
            // clips on the track keep their gain. Only the first matching track is set.
            NvsClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null) {
                audioClip.setVolumeGain(recordAudioInfo.getVolume(), recordAudioInfo.getVolume());
            }
            break;
        }
    }

    /**
     * 重新生成指定录音的轨道片段
     *
     * @param timeline
     * @param recordAudioInfo
     */
    static void rebuildRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        if (timeline == null) {
            return;
        }
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (TimeLineAttachment.isRecordTrack(audioTrack)) {
                RecordAudioInfo tempAudioClipInfo = TimeLineAttachment.getRecordAudioInfo(audioTrack);
                // Same rebuild as refreshRecordAudioTracks, limited to the first track whose
                // attached info is this exact recordAudioInfo. Clearing first means none of the
                // old clips remain when applyRecordAudio runs.
                if (recordAudioInfo == tempAudioClipInfo) {
                    audioTrack.removeAllClips();
                    TimeLineAddHelper.applyRecordAudio(audioTrack, tempAudioClipInfo);
                    break;
                }
            }
        }
    }

    /**
     * 刷新卡贴
     *
     * @param timeline
     */
    static void refreshStickers(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        //删除设置的卡贴
        TimeLineRemoveHelper.removeAllStickers(timeline);
        //获取存在的卡贴信息
        List<StickerInfo> stickerInfos = TimelineData.instance().getStickerData();
        // Stickers are rebuilt from the shared TimelineData sticker list rather than patched. Any
        // change already stored in that list, such as the translations scaled in
        // applyVideoResolution, appears after this call.
        TimeLineAddHelper.addStickers(timeline, stickerInfos);
    }

    /**
     * 根据StickerInfo设置卡贴属性
     *
     * @param sticker
     */
    static void applyStickerInfo(NvsTimelineAnimatedSticker sticker) {
        if (sticker == null) {
            return;
        }
        // The StickerInfo is read from the sticker's "video_order" attachment. A sticker without
        // that attachment, or with one of another type, is left unchanged.
        Object attachment = sticker.getAttachment("video_order");
        if (attachment != null) {
            if (attachment instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) attachment;
                sticker.setZValue(stickerInfo.getAnimateStickerZVal());
                sticker.setHorizontalFlip(stickerInfo.isHorizFlip());

                PointF translation = stickerInfo.getTranslation();
                float scaleFactor = stickerInfo.getScaleFactor();
                float rotation = stickerInfo.getRotation();
                sticker.setScale(scaleFactor);
                sticker.setRotationZ(rotation);
                // A null translation keeps the sticker's current position. Scale, rotation, z
                // value, flip and volume are written in every case.
                if (translation != null) {
                    LogUtils.debug("StickerInfoToStickerCaption ==> " + translation.toString());
                    sticker.setTranslation(translation);
                }
                LogUtils.debug("StickerInfoToStickerCaption ==> " + sticker.getTranslation().toString());

                float volumeGain = stickerInfo.getVolumeGain();

                sticker.setVolumeGain(volumeGain, volumeGain);
                // The same StickerInfo is attached again under "video_order", so the link from
                // sticker to info stays in place after the update.
                sticker.setAttachment("video_order", stickerInfo);
            }
        }
    }


    /**
     * 重新应用主轨道的特效
     *
     * @param timeline
     */
    static void reapplyMainTrackClipFx(NvsTimeline timeline) {
        // Removal runs before applyClipFxToMainTrack. This is the same order refreshClip uses for
        // one clip, applied here to the whole main track.
        TimeLineRemoveHelper.removeUnsupportedMainTrackFx(timeline);
        TimeLineAddHelper.applyClipFxToMainTrack(timeline);
    }

    /**
     * 更新片段出点
     *
     * @param timeline
     * @param clipInfo
     */
    static void updateClipTrimOut(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int cnt = videoTrack.getClipCount();
        for (int i = 0; i < cnt; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(clip);
            // Only the trim out point is pushed, and only to the first clip attached to this exact
            // clipInfo. Trim in and speed are not touched here.
            if (tempClipInfo == clipInfo) {
                clip.changeTrimOutPoint(clipInfo.getTrimOut(), true);
                break;
            }
        }
    }

    /**
     * 刷新窗口大小（用来比例换算）
     *
     * @param timeline
     */
    static void applyVideoResolution(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // 记得把原有存在的保存起来，因为后面需要比较
        NvsVideoResolution originResolution = timeline.getVideoRes();
        // The target size comes from the aspect ratio stored in TimelineData. That resolution is
        // stored back into TimelineData before the timeline itself is resized.
        NvsVideoResolution resolution = Util.getResolutionByRatio(TimelineData.instance().getMakeRatio());
        TimelineData.instance().setVideoResolution(resolution);
        timeline.changeVideoSize(resolution.imageWidth, resolution.imageHeight);

        //获取宽高变化的比值
        float scalePixelX = (float) resolution.imageWidth / (float) originResolution.imageWidth;
        // Per-axis ratios rescale stored positions so that items keep their relative place. For
        // example, going from 1280x720 to 720x1280 multiplies X by 0.5625 and Y by about 1.7778,
        // so a translation of (100, 50) becomes (56.25, 88.89).
        float scalePixelY = (float) resolution.imageHeight / (float) originResolution.imageHeight;
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        List<StickerInfo> stickerInfoList = TimelineData.instance().getStickerData();
        // When the timeline has stickers, the StickerInfo attached to each one is scaled, and then
        // refreshStickers rebuilds them all from TimelineData. When it has none, the stored
        // sticker list is scaled directly, so the data still matches the new size.
        if (animatedSticker != null) {
            while (animatedSticker != null) {
                StickerInfo stickerInfo = TimeLineAttachment.getStickerInfo(animatedSticker);
                if (stickerInfo != null) {
                    PointF translation = stickerInfo.getTranslation();
                    if (translation != null) {
                        stickerInfo.setTranslation(new PointF(translation.x * scalePixelX, translation.y * scalePixelY));
                    }
                }
                animatedSticker = timeline.getNextAnimatedSticker(animatedSticker);
            }
            refreshStickers(timeline);
        } else {
            for (StickerInfo stickerInfo : stickerInfoList) {
                if (stickerInfo == null) {
                    continue;
                }
                PointF translation = stickerInfo.getTranslation();
                if (translation == null) {
                    continue;
                }
                stickerInfo.setTranslation(new PointF(translation.x * scalePixelX,
                        translation.y * scalePixelY));
            }
        }

        NvsTimelineCaption caption = timeline.getFirstCaption();
        List<CaptionInfo> captionInfoList = TimelineData.instance().getCaptionData();
        // Captions on the timeline are scaled through their attached CaptionInfo and restyled one
        // by one with applyCaptionInfo, without being removed. A caption whose translation is null
        // is neither scaled nor restyled. Only when the timeline has no caption is the stored
        // caption list scaled instead.
        if (caption != null) {
            while (caption != null) {
                CaptionInfo captionInfo = TimeLineAttachment.getCaptionInfo(caption);
                if (captionInfo != null) {
                    PointF translation = captionInfo.getTranslation();
                    if (translation != null) {
                        captionInfo.setTranslation(new PointF(translation.x * scalePixelX, translation.y * scalePixelY));
                        applyCaptionInfo(caption);
                    }
                }
                caption = timeline.getNextCaption(caption);
            }
        } else {
            for (CaptionInfo captionInfo : captionInfoList) {
                PointF translation = captionInfo.getTranslation();
                if (translation == null) {
                    continue;
                }
                captionInfo.setTranslation(new PointF(translation.x * scalePixelX,
                        translation.y * scalePixelY));
            }
        }
    }


    /**
     * 设置字幕属性
     *
     * @param timeline
     */
    static void applyCaptionStyles(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Walks the timeline's captions from first to next and reapplies each one from its
        // attached CaptionInfo. applyCaptionInfo returns early for captions without one.
        NvsTimelineCaption nvsTimelineCaption = timeline.getFirstCaption();
        while (nvsTimelineCaption != null) {
            applyCaptionInfo(nvsTimelineCaption);
            nvsTimelineCaption = timeline.getNextCaption(nvsTimelineCaption);
        }
    }

    /**
     * 根据CaptionInfo 设置颜色、字体、文字内容等
     */
    static void applyCaptionInfo(NvsTimelineCaption caption) {
        if (caption == null) {
            return;
        }
        CaptionInfo captionInfo = TimeLineAttachment.getCaptionInfo(caption);
        if (captionInfo == null) {
            return;
        }
        // Text is set first and the caption style next. Every explicit setting after that is
        // applied on top of the style.
        caption.setText(captionInfo.getText());
        //应用字幕样式
        caption.applyCaptionStyle(captionInfo.getCaptionStyleUuid());
        int alignVal = captionInfo.getAlignVal();
        // A negative alignment counts as not set and leaves the caption's current alignment. A
        // negative font size is handled the same way further down.
        if (alignVal >= 0) {
            caption.setTextAlignment(alignVal);
        }
        NvsColor color = ColorUtil.toNvsColor(captionInfo.getCaptionColor());
        if (color != null) {
            // Stored alpha values are percentages, so 80 becomes 0.8. When the color cannot be
            // converted, the text color is left as it is.
            color.a = captionInfo.getCaptionColorAlpha() / 100.0f;
            caption.setTextColor(color);
        }

        float scaleFactorX = captionInfo.getScaleFactorX();
        float scaleFactorY = captionInfo.getScaleFactorY();
        caption.setScaleX(scaleFactorX);
        caption.setScaleY(scaleFactorY);
        caption.setRotationZ(captionInfo.getRotation());
        caption.setZValue(captionInfo.getCaptionZVal());
        boolean hasOutline = captionInfo.isHasOutline();
        // Outline drawing is always switched to the stored flag. Color and width are only set when
        // the outline color converts, so otherwise the outline is drawn with the caption's
        // existing color and width.
        caption.setDrawOutline(hasOutline);
        if (hasOutline) {
            color = ColorUtil.toNvsColor(captionInfo.getOutlineColor());
            if (color != null) {
                color.a = captionInfo.getOutlineColorAlpha() / 100.0f;
                caption.setOutlineColor(color);
                caption.setOutlineWidth(captionInfo.getOutlineWidth());
            }
        }

        String fontPath = captionInfo.getCaptionFont();
        if (!fontPath.isEmpty()) {
            caption.setFontByFilePath(fontPath);
        } else {
            caption.setFontByFilePath("");
        }

        // Bold, italic and shadow are taken from the info only when their "used" flag equals
        // ATTRIBUTE_USED_FLAG. Otherwise they are forced off rather than kept, which overrides a
        // style that turned them on.
        if (captionInfo.getUsedIsBoldFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            caption.setBold(captionInfo.isBold());
        } else {
            caption.setBold(false);
        }

        if (captionInfo.getUsedIsItalicFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            caption.setItalic(captionInfo.isItalic());
        } else {
            caption.setItalic(false);
        }
        if (captionInfo.getUsedShadowFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            boolean shadow = captionInfo.isShadow();
            caption.setDrawShadow(shadow);
            if (shadow) {
                PointF pointF = new PointF(captionInfo.getShadowX(), captionInfo.getShadowY());
                color = ColorUtil.toNvsColor(captionInfo.getShadowColor());
                // When the shadow color cannot be converted, black with getShadowTrans() as alpha
                // is used, so an enabled shadow always gets a color. The offset comes from
                // getShadowX and getShadowY.
                if (color == null) {
                    color = new NvsColor(0.0f, 0.0f, 0.0f, captionInfo.getShadowTrans());
                }
                caption.setShadowOffset(pointF);
                caption.setShadowColor(color);
            }
        } else {
            caption.setDrawShadow(false);
        }
        float fontSize = captionInfo.getCaptionSize();
        if (fontSize >= 0) {
            caption.setFontSize(fontSize);
        }
        PointF pointF = captionInfo.getTranslation();
        // A missing translation resets the caption to offset (0, 0). Stickers differ here: a
        // sticker with a missing translation keeps its current position.
        if (pointF != null) {
            caption.setCaptionTranslation(pointF);
        } else {
            caption.setCaptionTranslation(new PointF(0, 0));
        }
    }

    /***
     * 设置背景音乐的滤镜
     * @param timeline
     * @param musicInfo
     */
    static void applyMusicFx(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null) {
            return;
        }
        int trackCnt = timeline.audioTrackCount();
        for (int i = 0; i < trackCnt; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (tempMusicInfo != musicInfo) {
                continue;
            }
            // Mirrors applyRecordAudioFx for music tracks. Only the first clip's effect at index 0
            // is swapped, "None" removes without adding, and the search stops after the first
            // track linked to this exact musicInfo.
            NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null) {
                audioClip.removeFx(0);
                if (!musicInfo.getFxID().equals("None")) {
                    audioClip.appendFx(musicInfo.getFxID());
                }
            }
            break;
        }
    }

    /***
     * 设置背景音乐的淡入
     * @param timeline
     * @param musicInfo
     */
    static void applyMusicFadeIn(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null) {
            return;
        }
        if (musicInfo == null) {
            return;
        }
        NvsAudioClip clip;
        // The loop has no break, so every music track linked to this musicInfo is updated.
        // However, a matching track with no first clip returns from the method, and tracks after
        // it are not reached. audioTrackCount() is read again on each pass.
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (tempMusicInfo != musicInfo) {
                continue;
            }
            clip = audioTrack.getClipByIndex(0);
            if (clip == null) {
                return;
            }
            //设置淡入动画
            if (musicInfo.isHasFadeIn()) {
                // Turning the fade off writes a duration of 0 rather than leaving the old value,
                // so a previous fade-in is cleared.
                clip.setFadeInDuration(musicInfo.getFadeInDuration());
            } else {
                clip.setFadeInDuration(0);
            }
        }
    }

    /***
     * 设置背景音乐的淡出
     * @param timeline
     * @param musicInfo
     */
    static void applyMusicFadeOut(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null) {
            return;
        }
        if (musicInfo == null) {
            return;
        }
        NvsAudioClip clip;
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (tempMusicInfo != musicInfo) {
                continue;
            }
            // Same traversal and early return as applyMusicFadeIn. A disabled fade-out is likewise
            // reset to a duration of 0.
            clip = audioTrack.getClipByIndex(0);
            if (clip == null) {
                return;
            }
            //设置淡出动画
            if (musicInfo.isHasFadeOut()) {
                clip.setFadeOutDuration(musicInfo.getFadeOutDuration());
            } else {
                clip.setFadeOutDuration(0);
            }
        }
    }

    /***
     * 刷新音轨的片段
     * @param timeline
     * @param musicInfo
     */
    static void rebuildMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null) {
            return;
        }
        NvsAudioTrack audioTrack;
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (TimeLineAttachment.isMusicTrack(audioTrack)) {
                //获取音乐对象
                MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
                // Clearing before applyMusicToTrack leaves the track holding only clips built from
                // the current info. Only the first track linked to this exact musicInfo is
                // rebuilt; other music tracks keep their clips.
                if (musicInfo == tempMusicInfo) {
                    audioTrack.removeAllClips();
                    TimeLineAddHelper.applyMusicToTrack(audioTrack, tempMusicInfo, false);
                    break;
                }
            }
        }
    }

    /***
     * 设置背景音乐的音量
     * @param timeline
     * @param musicInfo
     */
    static void applyMusicVolume(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null) {
            return;
        }
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (musicInfo != tempMusicInfo) {
                continue;
            }
            // Music volume is set on the whole track rather than on a clip, as it is for
            // recordings, so every clip on the track is affected. Both channels get the same gain,
            // and only the first matching track is set.
            audioTrack.setVolumeGain(tempMusicInfo.getVolume(), tempMusicInfo.getVolume());
            break;
        }
    }
}
