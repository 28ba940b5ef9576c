// Stand-in for the maker's PDF-reader module: what the host app gives the reader to load and keep
// a document's reading time (its own database and server). Serializable, so that the reader can
// carry it in its arguments.
package com.nd.up91.module.manager;

import com.nd.up91.module.reader.model.LearningInfo;

import java.io.Serializable;

public abstract class IReaderConnectable implements Serializable {

    public IReaderConnectable() {
    }

    /** The server's record of the user's reading, or null when it can't be had. */
    public abstract LearningInfo loadDocumentInfo(String trainId, String courseId, int documentId);

    /** The local record of the user's reading (a new one when there is none). */
    public abstract LearningInfo loadLearningInfoFromDb(String trainId, String courseId, int documentId);

    /** Stores the local record. */
    public abstract boolean updateLearningInfo(LearningInfo info);

    /** Reports seconds read to the server; true when it took them. */
    public abstract boolean updateDocumentStat(String trainId, String courseId, int documentId, int seconds);
}
