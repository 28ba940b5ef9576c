/*
 * Picks one file serial from a list in one of two modes fixed by the constructor used. Resume mode
 * matches an entry whose videoType and fileName both equal the stored ones. Quality mode first
 * sorts the list, then takes the first entry whose quality equals targetQuality. Failing that, it
 * takes the first entry whose quality is above the target. In both quality passes the entry's
 * videoType must be non-null and not "mp4". Null is returned when nothing matches or when
 * validList rejects the list.
 */
package com.nd.up91.industry.util.video;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;

import java.util.Collections;
import java.util.List;

public class VideoTargetQualityPeeker extends VideoQualityPeeker implements VideoQualityPeekable{
    public final static String TAG = VideoTargetQualityPeeker.class.getName();

    private int targetQuality ;
    private String videoType;
    private String fileName;
    /**
     * Set to true only by the name-and-type constructor; it selects the resume branch in
     * getTargetFileSerial, and targetQuality then stays 0.
     */
    private boolean resumeDownload = false;
    public VideoTargetQualityPeeker(int targetQuality) {
        this.targetQuality = targetQuality ;
    }

    public VideoTargetQualityPeeker(String fileName, String videoType) {
        this.fileName = fileName;
        this.videoType = videoType;
        resumeDownload = true;
    }

    @Override
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerialList) {
        boolean findMatched = false ;
        if( validList(fileSerialList) ){
            VideoInfoWrapper.FileSerial  videoFileSerial = null;
            if(resumeDownload){
                // Walks indexes size-1 down to 0, so when several entries match, the one nearest
                // the end of the list wins.
                for (int i = fileSerialList.size(); --i >= 0;) {
                    videoFileSerial = fileSerialList.get(i);
                    if(safeEquals(videoType, videoFileSerial.videoType) && safeEquals(fileName, videoFileSerial.fileName )){
                        findMatched = true ;
                        Ln.d(TAG, "resumeDownload,found video videoType = " + videoType + " videoType = " + videoType);
                        break ;
                    }
                }

            }else{
                // Sorts the caller's list in place by FileSerial's natural order. The caller sees
                // it reordered, and "first match" in both passes below means first in that order.
                Collections.sort(fileSerialList);

                for(int i = 0 ; i < fileSerialList.size();i++ ){
                    videoFileSerial = fileSerialList.get(i);
                    if(targetQuality == videoFileSerial.quality && videoFileSerial.videoType != null
                            && !"mp4".equalsIgnoreCase(videoFileSerial.videoType)){
                        findMatched = true ;
                        break ;
                    }
                }

                // Fallback pass, using the same videoType rule as before. For example, with target
                // 2 and non-mp4 qualities 1, 3 and 4 there is no exact match, so the first entry
                // with quality above 2 in sorted order is taken.
                if(!findMatched){
                    for(int j = 0 ; j < fileSerialList.size(); j++ ){
                        videoFileSerial = fileSerialList.get(j);
                        if(targetQuality < videoFileSerial.quality && videoFileSerial.videoType != null
                                && !"mp4".equalsIgnoreCase(videoFileSerial.videoType)){
                            findMatched = true ;
                            break ;
                        }
                    }
                }
            }

            Ln.d(TAG, "targetQuality = " + targetQuality + "videoType = " + videoType + " videoType = " + videoType);

            // videoFileSerial still holds the last entry examined when nothing matched, so
            // findMatched is what keeps a non-matching entry from being returned.
            return findMatched ? videoFileSerial : null ;
        }
        return null ;
    }

    /**
     * Null s yields false even when t is also null, so a resume peeker built with a null name or
     * type never matches anything.
     */
    private boolean safeEquals(String s, String t) {
        return s != null? s.equals(t):false;
    }
}
