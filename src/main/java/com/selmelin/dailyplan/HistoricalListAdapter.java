/*
 * Feeds HistoricalDataModel rows into a list view, with one historical_list_item per row, and
 * reuses recycled views through a ViewHolder kept in each view's tag. getView fills the title and
 * percent text, picks an icon from fragName, and colors both texts with color4 when percent is
 * exactly "100%". Tapping a title reads the row position stored in that title's tag and passes the
 * row's fields to the popup of the hosting historical activity. updateUI rebuilds the whole list
 * from three task tables, tags each row with frag1, frag2 or frag3 by its table, and then replaces
 * the adapter contents.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.util.ArrayList;

//this is to put in the chrono and % items into the historical listview

public class HistoricalListAdapter extends ArrayAdapter<HistoricalDataModel> {

    //adapter class for the historical listview

    private ArrayList<HistoricalDataModel> dataSet;
    Context mContext;
    /**
     * These helpers open the databases holding the three task tables that updateUI reads, one
     * helper per table.
     */
    private TaskHelper_tab1 mHelper1;
    private TaskHelper_tab2 mHelper2;
    private TaskHelper_tab3 mHelper3;
    private Fragment fragment;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Child views are looked up once per inflated row, so recycled rows skip findViewById.
         */
        TextView txtTitle;
        ImageView txtPhoto;
        TextView txtPercent;
    }

    /**
     * ArrayAdapter uses data as its backing list, so getItem, clear and addAll act on the same
     * list the caller passed in.
     */
    public HistoricalListAdapter(ArrayList<HistoricalDataModel> data, Context context) {
        super(context, R.layout.historical_list_item, data);
        this.dataSet = data;
        this.mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        HistoricalDataModel dataModel = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Only a newly inflated view gets a holder and a click listener. Recycled views keep
        // theirs, so the listener must find its row when clicked rather than capture it here.
        if (convertView == null) {
            //if you haven't created one yet, create one
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.historical_list_item, parent, false);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.historical_task_title);
            viewHolder.txtPercent = (TextView) convertView.findViewById(R.id.historical_percent_complete);
            viewHolder.txtPhoto = (ImageView) convertView.findViewById(R.id.historical_photo_line_item);
            convertView.setTag(viewHolder);
            // The position is stored on the title so the listener, attached once, can look up
            // whichever row the view currently shows. The else branch refreshes this tag; without
            // that, a recycled row would open the wrong item's details.
            viewHolder.txtTitle.setTag(position);

            // Copied into a final local so the anonymous listener can capture it.
            final ViewHolder holder = viewHolder;

            // If title clicked, event popup info
            viewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) holder.txtTitle.getTag();
                    HistoricalDataModel data = getItem(p);

                    String title = data.getTitle();
                    String chrono = data.getDuration();
                    String target = data.getTarget();
                    String unit = data.getUnit();
                    String fragName = data.getFragName();
                    String type = data.getType();
                    int id = data.getId();

                    // The adapter's context must be the historical activity; any other context
                    // makes this cast throw ClassCastException.
                    historical myhist = (historical)getContext();
                    myhist.line_item_details_popup(id, title, chrono, target, unit, fragName, type);

                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.txtTitle.setTag(position);
        }

        viewHolder.txtTitle.setText(dataModel.getTitle());
        viewHolder.txtPercent.setText(dataModel.getPercent());

        String frag = dataModel.getFragName();
        // An unmatched fragName sets no image, so a recycled view keeps the icon of the row it
        // showed before.
        if (frag.equals("frag1")){
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_loop_24);
        } else if (frag.equals("frag2")){
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_star_border_24);
        } else if (frag.equals("frag3")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_baseline_format_list_bulleted_24);
        }

        String percent = dataModel.getPercent();
        // This is an exact string match. updateUI builds percent as the stored value plus "%", so
        // a stored 100 gives "100%" and is shown in color4, while "100.0%" stays black.
        if(percent.equals("100%")){
            viewHolder.txtTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
        } else {
            // Both branches set a color, so a recycled row does not keep the highlight from an
            // earlier 100% row.
            viewHolder.txtTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }


        return convertView;
    }

    /**
     * Reads every row of tab1, then tab2, then tab3 and adds them in that order with no sorting,
     * so table order fixes display order.
     */
    private void updateUI() {
        String text;

        ArrayList<HistoricalDataModel> arrayList = new ArrayList<>();

        //Tab1
        SQLiteDatabase db_tab1 = mHelper1.getReadableDatabase();
        // With all selection and order arguments null, the query returns every row of the table,
        // unfiltered and in no set order.
        Cursor c1 = db_tab1.query("tasks_tab_jj_1", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, null, null, null, null, null);
        while (c1.moveToNext()) {
                text = c1.getString(c1.getColumnIndex("title"));
                String chrono = c1.getString(c1.getColumnIndex("chrono"));
                // A "%" is appended here, so a stored 45 becomes "45%"; getView compares against
                // this built string.
                String percent = c1.getString(c1.getColumnIndex("percent")) + "%";
                String sid = c1.getString(c1.getColumnIndex("id"));
                String type = c1.getString(c1.getColumnIndex("type"));
                String unit = c1.getString(c1.getColumnIndex("unit"));
                String target = c1.getString(c1.getColumnIndex("target"));


            // The tag records the source table; it picks the row icon and is passed on to the
            // popup.
            String frag = "frag1";
                // parseInt throws NumberFormatException if id is null or not an integer string,
                // and that aborts the whole refresh.
                int id = Integer.parseInt(sid);
                HistoricalDataModel newData = new HistoricalDataModel(text, chrono, percent, frag, id , target, unit, type);
                arrayList.add(newData);
        }

        //Tab2
        SQLiteDatabase db_tab2 = mHelper2.getReadableDatabase();
        Cursor c2 = db_tab2.query("tasks_tab_jj_2", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, null, null, null, null, null);
        while (c2.moveToNext()) {
            text = c2.getString(c2.getColumnIndex("title"));
            String chrono = c2.getString(c2.getColumnIndex("chrono"));
            String percent = c2.getString(c2.getColumnIndex("percent")) + "%";
            String sid = c2.getString(c2.getColumnIndex("id"));
            String type = c2.getString(c2.getColumnIndex("type"));
            String unit = c2.getString(c2.getColumnIndex("unit"));
            String target = c2.getString(c2.getColumnIndex("target"));


            // The tag marks rows from the second table.
            String frag = "frag2";
            int id = Integer.parseInt(sid);
            HistoricalDataModel newData = new HistoricalDataModel(text, chrono, percent, frag, id, target, unit, type);
            arrayList.add(newData);
        }

        //Tab3
        SQLiteDatabase db_tab3 = mHelper3.getReadableDatabase();
        Cursor c3 = db_tab3.query("tasks_tab_jj_3", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, null, null, null, null, null);
        while (c3.moveToNext()) {
            text = c3.getString(c3.getColumnIndex("title"));
            String chrono = c3.getString(c3.getColumnIndex("chrono"));
            String percent = c3.getString(c3.getColumnIndex("percent")) + "%";
            String sid = c3.getString(c3.getColumnIndex("id"));
            String type = c3.getString(c3.getColumnIndex("type"));
            String unit = c3.getString(c3.getColumnIndex("unit"));
            String target = c3.getString(c3.getColumnIndex("target"));


            // The tag marks rows from the third table.
            String frag = "frag3";
            int id = Integer.parseInt(sid);
            HistoricalDataModel newData = new HistoricalDataModel(text, chrono, percent, frag, id, target, unit, type);
            arrayList.add(newData);
        }

        //update ListArray + arrayadapter
        clear();
        // Clearing first and then adding replaces the contents of the backing list instead of
        // appending to it.
        addAll(arrayList);
        notifyDataSetChanged();


        //must close cursors and dbs
        c1.close();
        c2.close();
        c3.close();
        // Cursors are closed before their databases. The rows have already been copied into
        // HistoricalDataModel objects, so the list stays valid after closing.
        db_tab1.close();
        db_tab2.close();
        db_tab3.close();

    }
}
