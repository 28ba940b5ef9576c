package com.nd.up91.industry.view.download;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The progress of an exercise download as the extraInfo column keeps it and the download list
 * shows it: questions fetched of all questions, e.g. 12 of 20 gives "12/20题".
 */
public class ExerciseDownloadInfoParser {

    private static final Pattern PROGRESS = Pattern.compile("(\\d+)/(\\d+)题");

    public static String genExtraInfo(int curr, int total) {
        return curr + "/" + total + "题";
    }

    /**
     * {curr, total} back from a text made by genExtraInfo; null for any other text (the extraInfo
     * of a video or document, or none yet).
     */
    public static int[] parse(String extraInfo) {
        if (extraInfo == null) {
            return null;
        }
        Matcher m = PROGRESS.matcher(extraInfo);
        if (!m.matches()) {
            return null;
        }
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }
}
