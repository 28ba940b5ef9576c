/*
 * Groups the segments by a key joined from the six ids and sorts each group by start. It then
 * sweeps each group once, extending the open segment while the next one starts at or before its
 * pause, and opening a new segment otherwise. Groups come out in the order in which their first
 * segment appeared.
 */
package com.nd.up91.industry.view.video.plugins.study;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges watched segments: the segments of one video (same user, train, course, catalog, unit and
 * resource) that overlap or touch become one, from the first start to the last pause. For example
 * 0-65, 60-90 and 90-100 give 0-100. The given segments are left as they are.
 */
public class MergeDataImpl {

    public static List<StudyProgressInfo> merge(List<StudyProgressInfo> infos) {
        Map<String, List<StudyProgressInfo>> byVideo = new LinkedHashMap<String, List<StudyProgressInfo>>();
        // The loop iterates over a copy of the given list; a null list fails here.
        for (StudyProgressInfo info : new ArrayList<StudyProgressInfo>(infos)) {
            String key = info.getUserId() + "|" + info.getTrainId() + "|" + info.getCourseId() + "|" + info.getCatalogId()
                    + "|" + info.getUnitId() + "|" + info.getResourceId();
            List<StudyProgressInfo> segments = byVideo.get(key);
            if (segments == null) {
                segments = new ArrayList<StudyProgressInfo>();
                byVideo.put(key, segments);
            }
            segments.add(info);
        }
        List<StudyProgressInfo> merged = new ArrayList<StudyProgressInfo>();
        for (List<StudyProgressInfo> segments : byVideo.values()) {
            Collections.sort(segments, new Comparator<StudyProgressInfo>() {
                @Override
                public int compare(StudyProgressInfo a, StudyProgressInfo b) {
                    // Sorting by start is what lets a single pass merge the group: any segment
                    // that overlaps the open one is met before a later, separate one.
                    return a.getStart() - b.getStart();
                }
            });
            StudyProgressInfo current = null;
            for (StudyProgressInfo segment : segments) {
                // The <= makes touching segments merge: 60-90 followed by 90-100 gives 60-100,
                // while 101-110 would open a new segment.
                if (current != null && segment.getStart() <= current.getPause()) {
                    // Taking the max keeps a segment that lies inside the open one from shrinking
                    // it: 0-65 followed by 10-30 stays 0-65.
                    current.setPause(Math.max(current.getPause(), segment.getPause()));
                } else {
                    // A fresh object is created, so the pause values of the input segments are
                    // never changed.
                    current = new StudyProgressInfo(segment.getUserId(), segment.getTrainId(), segment.getCourseId(),
                            segment.getCatalogId(), segment.getUnitId(), segment.getResourceId());
                    current.setStart(segment.getStart());
                    current.setPause(segment.getPause());
                    merged.add(current);
                }
            }
        }
        return merged;
    }
}
