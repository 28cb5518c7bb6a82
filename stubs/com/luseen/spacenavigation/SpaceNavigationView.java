// Small working replacement of the bottom bar library's view, which no registry serves: a row of
// item icons with a centre button in the middle. Tapping an item calls onItemClick, tapping the
// selected item again calls onItemReselected, and the centre button calls onCentreButtonClick.
package com.luseen.spacenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {

    private final List<SpaceItem> items = new ArrayList<>();
    private SpaceOnClickListener listener;
    private boolean centreButtonSelectable;
    private int selectedIndex = -1;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The bundle is ignored here and the selection always starts empty, whereas the library's view
     * restores its saved selected item from that bundle.
     */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        selectedIndex = -1;
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == (items.size() + 1) / 2) {
                addView(centreButton(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(itemView(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    public void setCentreButtonSelectable(boolean selectable) {
        centreButtonSelectable = selectable;
    }

    private ImageView itemView(final int index) {
        final SpaceItem item = items.get(index);
        ImageView view = new ImageView(getContext());
        view.setImageResource(item.itemIcon);
        view.setContentDescription(item.itemName);
        view.setOnClickListener(v -> {
            if (listener == null) return;
            if (index == selectedIndex) {
                listener.onItemReselected(index, item.itemName);
            } else {
                selectedIndex = index;
                listener.onItemClick(index, item.itemName);
            }
        });
        return view;
    }

    private Button centreButton() {
        Button button = new Button(getContext());
        // The library draws the centre button as a round floating action button with an icon, not
        // a text button.
        button.setText("Home");
        button.setOnClickListener(v -> {
            if (centreButtonSelectable) selectedIndex = -1;
            if (listener != null) listener.onCentreButtonClick();
        });
        return button;
    }
}
