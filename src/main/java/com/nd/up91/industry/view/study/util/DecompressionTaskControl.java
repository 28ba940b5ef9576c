/*
 * Tracks which archive paths are being unzipped, so the same archive is not unpacked twice at
 * once. The paths live in a static Vector that getInstance creates together with the singleton. An
 * instance made with the public constructor before getInstance has run sees a null vector: lookups
 * then return false and additions are dropped.
 */
package com.nd.up91.industry.view.study.util;

import java.util.Vector;

/**
 * 解压任务控制
 *
 */
public class DecompressionTaskControl {
    private static DecompressionTaskControl mControl;

    private static Vector<String> mDecompressionTaskVector;
    /**
     * 检查任务是否存在，不存在则加入列表
     * @param filePath
     * @return 若存在，返回true，否则返回false
     */

    public synchronized boolean checkDecompressionTaskExistAddVector(String filePath) {
        // The check and the add run under the singleton's lock. Two callers going through
        // getInstance therefore cannot both get false for the same path.
        if (checkDecompressionTaskExist(filePath)) {
            return true;
        } else {
            addVector(filePath);
            return false;
        }

    }
    public boolean checkDecompressionTaskExist(String filePath) {

        if (mDecompressionTaskVector != null && !mDecompressionTaskVector.isEmpty()) {
            for (String temp : mDecompressionTaskVector) {
                // Paths are compared by equals, and null entries are skipped.
                if (temp != null && temp.equals(filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static DecompressionTaskControl getInstance() {
        if (null == mControl) {
            mControl = new DecompressionTaskControl();
            mDecompressionTaskVector = new Vector<String>();
        }
        return mControl;
    }

    public DecompressionTaskControl() {
    }

    public void cleanVector() {
        if (mDecompressionTaskVector != null && !mDecompressionTaskVector.isEmpty()) {
            mDecompressionTaskVector.clear();
        }
    }

    public void addVector(String path) {
        if (mDecompressionTaskVector != null && !mDecompressionTaskVector.contains(path)) {
            mDecompressionTaskVector.add(path);
        }
    }

    public void cleanVector(String path) {
        if (mDecompressionTaskVector != null && !mDecompressionTaskVector.isEmpty()) {
            // addVector never stores a path twice, so this single remove clears the path
            // completely.
            mDecompressionTaskVector.remove(path);
        }
    }

}
