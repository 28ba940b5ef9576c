package com.nd.up91.industry.view.apply.levelchoice;

import com.nd.up91.core.bus.EventBus;

import java.util.ArrayList;

/**
 * A flat list to choose one item from. The chosen ItemInfo goes out with the event, and the dialog
 * closes.
 */
public class SimpleChoiceDialogFragment extends BaseChoiceDialogFragment {

    public SimpleChoiceDialogFragment() {
    }

    public SimpleChoiceDialogFragment(String title, ArrayList<ItemInfo> data, String eventName, String selectedValue) {
        super(title, data, eventName, selectedValue);
    }

    @Override
    protected void onItemChosen(ItemInfo item) {
        dismiss();
        EventBus.postEvent(eventName, item);
    }
}
