/*
 * List adapter for the treatment drugs. Each row shows one name from items, with a radio button
 * checked only at the static selectedIndex. A row tap goes to ItemSelectListener, which updates
 * that index and calls notifyDataSetChanged so every row is redrawn.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

public class TreatDrugAdapter extends BaseAdapter {
    final CaseHistryFourAddTreatActivity activity;
    private Context context;
    private List items;
    /**
     * Package-visible, because TreatItemHolder inflates each row through it.
     */
    LayoutInflater inflater;

    public TreatDrugAdapter(CaseHistryFourAddTreatActivity caseHistryFourAddTreatActivity,
            Context context, List items) {
        this.activity = caseHistryFourAddTreatActivity;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new holder and inflates a new row, and convertView is ignored.
        TreatItemHolder holder = new TreatItemHolder(this);
        View layout = holder.getRootView();

        String item = (String) items.get(position);
        RadioButton rb = holder.getRadioButton();
        // With selectedIndex at -1, no position matches, so every radio button is drawn unchecked.
        if (position == CaseHistryFourAddTreatActivity.selectedIndex) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }
        holder.getTextView().setText(item);

        // View布局监听
        View.OnClickListener listener = new ItemSelectListener(this, position);
        // The listener goes on the whole row, so tapping anywhere in it selects that position.
        layout.setOnClickListener(listener);

        return layout;
    }

}
