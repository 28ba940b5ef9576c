// Stand-in for the maker's PDF-reader module: what the host app does for the reader, for the
// catalog entry of the document being read (write a note, ask a question). Serializable, so that
// the reader can carry it in its arguments.
package com.nd.up91.module.manager;

import android.support.v4.app.FragmentManager;

import java.io.Serializable;

public interface IModuleCallback extends Serializable {

    void callAddNote(FragmentManager fragmentManager, String catalogId);

    void callAddDisabuse(FragmentManager fragmentManager, String catalogId);
}
