// Stand-in for the maker's PDF-reader module: the full-screen reader that ReaderModule.openPDF
// starts, a MuPDFFragment over the whole window; leaving it ends the reading, whose clock then
// reports the seconds read.
package com.nd.up91.module.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ReaderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MuPDFFragment.newInstance(getIntent().getExtras()), MuPDFFragment.class.getSimpleName())
                    .commit();
        }
    }
}
