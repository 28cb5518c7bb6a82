/*
 * Adapts RecurStatsPageDataModel rows to recur_stats_page_item views for the streak list, showing
 * each row's title and streak count. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It makes the title clickable and hands that title to the hosting RecurStatsPage,
 * which opens the calendar page. That click casts the adapter's context, so the context must be a
 * RecurStatsPage.
 */
package com.selmelin.dailyplan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmelin.dailyplan.db.TaskHelper_tab1;

import java.util.ArrayList;

public class RecurStatsPageListAdapter extends ArrayAdapter<RecurStatsPageDataModel> {

    private ArrayList<RecurStatsPageDataModel> dataSet;
    private Fragment fragment;
    Context mContext;
    private     TaskHelper_tab1 mHelper1;

    // View lookup cache
    private static class ViewHolder {
        TextView txtTitle;
        TextView txtPercent;
        TextView txtDuration;
        ImageView txtPhoto;

    }

    /**
     * getContext returns the context passed here, and the title click casts it to RecurStatsPage,
     * which is why RecurStatsPage passes itself when it builds mAdapter.
     */
    public RecurStatsPageListAdapter(ArrayList<RecurStatsPageDataModel> data, Context context) {
        super(context, R.layout.recur_stats_page_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        RecurStatsPageDataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder2; // view lookup cache stored in tag
        final View result;

        if (convertView == null) {

            viewHolder2 = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.recur_stats_page_item, parent, false);

            viewHolder2.txtTitle = (TextView) convertView.findViewById(R.id.recur_task_title);
            viewHolder2.txtPercent =(TextView) convertView.findViewById(R.id.recur_days_chain);

            result=convertView;

            convertView.setTag(viewHolder2);

        } else {

            viewHolder2 = (ViewHolder) convertView.getTag();

            result=convertView;
        }

        // The position is stored on the title view, so a recycled row's listener reads the
        // position it was last bound to, not one captured earlier.
        viewHolder2.txtTitle.setTag(position);

        viewHolder2.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) viewHolder2.txtTitle.getTag();

                String recurtasktitle = getItem(pos).getTitle();

                ((RecurStatsPage) getContext()).line_item_details_popup2(recurtasktitle);

            }
        });

        viewHolder2.txtTitle.setText(dataModel.getTitle());

        // txtPercent shows the streak count, which the model holds as its duration.
        viewHolder2.txtPercent.setText(dataModel.getDuration());

        return convertView;
    }



    /**
     * Unlike RecurStatsPage's updateUI it reads every row regardless of date and sets no streak,
     * so a title appears once per stored row with a null duration.
     */
    private void updateUI() {

        ArrayList<RecurStatsPageDataModel> rowList = new ArrayList<>();
        String title = "";
        String duration_calculated = "";

        SQLiteDatabase db = mHelper1.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_1",
                new String[]{"title"},
                null, null, null, null, null, null);

        // repopulating the view
        while (cursor.moveToNext()) {

            title = (cursor.getString(cursor.getColumnIndex("title")));

            duration_calculated = null;
            rowList.add(new RecurStatsPageDataModel(title, duration_calculated));

        }

        // clear and addAll change the adapter's own list; notifyDataSetChanged then redraws the
        // rows.
        clear();
        addAll(rowList);
        notifyDataSetChanged();

        cursor.close();
        db.close();

    }



}
