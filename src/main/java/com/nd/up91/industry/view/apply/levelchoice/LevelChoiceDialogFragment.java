package com.nd.up91.industry.view.apply.levelchoice;

import android.app.Dialog;
import android.os.Bundle;

import com.nd.up91.core.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree to choose one leaf from: a tap on an item with children opens its level, back goes up
 * one level. The chosen path (from the top level down to the chosen leaf, which is the last
 * element) goes out with the event, and the dialog closes.
 */
public class LevelChoiceDialogFragment extends BaseChoiceDialogFragment {

    /** The opened items, from the top level down. */
    private final ArrayList<ItemInfo> path = new ArrayList<ItemInfo>();

    public LevelChoiceDialogFragment() {
    }

    public LevelChoiceDialogFragment(String title, ArrayList<ItemInfo> data, String eventName, String selectedValue) {
        super(title, data, eventName, selectedValue);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (path.isEmpty()) {
                    super.onBackPressed();
                } else {
                    path.remove(path.size() - 1);
                    showLevel();
                }
            }
        };
    }

    @Override
    protected void onItemChosen(ItemInfo item) {
        if (!item.getChildren().isEmpty()) {
            path.add(item);
            showLevel();
            return;
        }
        ArrayList<ItemInfo> chosen = new ArrayList<ItemInfo>(path);
        chosen.add(item);
        dismiss();
        EventBus.postEvent(eventName, chosen);
    }

    private void showLevel() {
        if (path.isEmpty()) {
            showItems(title, data);
        } else {
            ItemInfo opened = path.get(path.size() - 1);
            List<ItemInfo> items = opened.getChildren();
            showItems(opened.getLabel(), items);
        }
    }
}
