package com.nd.up91.industry.view.course.home;

import android.app.Activity;
import android.os.Bundle;

import com.nd.up91.module.manager.ReaderModule;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The document open in each study screen's player, so that a request for the same one does not
 * open it again.
 */
public class PdfRef {

    private static final Map<Activity, ReaderModule.ReaderInfoDTO> CURRENT = new WeakHashMap<Activity, ReaderModule.ReaderInfoDTO>();

    private PdfRef() {
    }

    /** Records the document open in the activity's player; null when none is. */
    public static void setCurrPdf(Activity activity, ReaderModule.ReaderInfoDTO info) {
        if (info == null) {
            CURRENT.remove(activity);
        } else {
            CURRENT.put(activity, info);
        }
    }

    /** Whether the data's document (under ReaderModule.PDF_TAG) is the one open in the activity. */
    public static boolean isSamePdf(Activity activity, Bundle data) {
        ReaderModule.ReaderInfoDTO current = CURRENT.get(activity);
        return current != null && current.equals(data.getSerializable(ReaderModule.PDF_TAG));
    }
}
