/*
 * Binds each DataModel task to a row of task_list_long_term_item and turns taps on that row into
 * calls on the owning fragment_tab1 or into deletes from the tasks_tab_jj_1 table. getView either
 * inflates a row and attaches three click listeners once, or reuses a row and only retags it with
 * its new position. Each listener looks its item up from that tag when clicked. The delete button
 * goes through openDialog to deleteTask, which removes the database row and then calls updateUI to
 * reload today's tasks into this adapter. updateUI relies on the mHelper that deleteTask creates
 * just before it.
 */
package com.selmelin.dailyplan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selmelin.dailyplan.db.TaskHelper_tab1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomListAdapter extends ArrayAdapter<DataModel> {

    /**
     * Cast to fragment_tab1 in every click handler, so the adapter must be built with that
     * fragment type or a click throws ClassCastException.
     */
    private Fragment fragment;
    private ArrayList<DataModel> dataSet;
    Context mContext;

    /**
     * Assigned in deleteTask and then read by updateUI, which is only reached through deleteTask,
     * so it is set before use.
     */
    private TaskHelper_tab1 mHelper;

    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        TextView ctr;
        TextView chrono;
        TextView txtTarget;
        TextView txtUnit;
        TextView txtType;
        TextView txtPercent;
        Button btn;
        ImageView txtPhoto;
        /**
         * Looked up from the same view id as start_chrono_button, so both fields hold one
         * ImageView: the icon set here is the button that the click listener handles.
         */
        ImageView start_timer_id;
        ImageView start_chrono_button;

    }

    /**
     * The layout id is handed to ArrayAdapter, but getView always inflates
     * task_list_long_term_item itself.
     */
    public CustomListAdapter(Context context, int textViewResourceId, ArrayList<DataModel> data, Fragment fragment) {
        super(context, textViewResourceId, data);
        this.dataSet = data;
        this.mContext = context;
        this.fragment = fragment;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        CustomListAdapter.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means a fresh row: views are found once, cached in the holder stored
        // as the row's tag, and listeners are attached only here.
        if (convertView == null) {

            viewHolder = new CustomListAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = inflater.inflate(R.layout.task_list_long_term_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.task_title);
            viewHolder.btn = (Button) convertView.findViewById(R.id.task_delete);
            viewHolder.ctr = (TextView) convertView.findViewById(R.id.task_id);
            viewHolder.start_chrono_button = (ImageView) convertView.findViewById(R.id.start_timer_id);
            viewHolder.chrono = (TextView) convertView.findViewById(R.id.chrono_id);
            viewHolder.txtTarget = (TextView) convertView.findViewById(R.id.task_target);
            viewHolder.txtUnit = (TextView) convertView.findViewById(R.id.task_unit);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.task_type_item);
            viewHolder.txtPercent = (TextView) convertView.findViewById(R.id.percent_complete);
            viewHolder.txtPhoto = (ImageView) convertView.findViewById(R.id.photo_line_item);
            viewHolder.start_timer_id = (ImageView) convertView.findViewById(R.id.start_timer_id);
            result = convertView;

            convertView.setTag(viewHolder);
            // Each clickable view carries its row position as a tag, which the listeners read when
            // clicked instead of the position captured at creation.
            viewHolder.btn.setTag(position);
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);

            // the listeners capture this holder; its tags are refreshed when the row is reused
            final CustomListAdapter.ViewHolder holder = viewHolder;

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag holds the position of the row's current item, so deleting targets
                    // the task shown at click time, not the one shown when the listener was made.
                    int position = (int) holder.btn.getTag();
                    DataModel dataSet = getItem(position);

                    int ctr = dataSet.getCtr();
                    // Only the task's database id goes on; the row is removed after the user
                    // confirms.
                    openDialog(ctr);


                }
            });



            holder.start_chrono_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) holder.start_chrono_button.getTag();
                    DataModel dataSet = getItem(position);

                    int ctr = dataSet.getCtr();
                    String type = String.valueOf(dataSet.getType());
                    String percent = String.valueOf(dataSet.getPercent());
                    String titleDetail = dataSet.getName();
                    String chronoDetail = dataSet.getChrono();
                    String targetDetail = dataSet.getTarget();
                    String unitDetail = dataSet.getUnit();
                    String typeDetail = dataSet.getType();

                    // The action depends on the task type: timers start the fragment's chrono,
                    // normal tasks open the details popup, and checklists flip their completion.
                    if (type.equals("timer")) {
                        // Title and target are read from the displayed TextViews, which getView
                        // filled from this same item.
                        String title = holder.txtName.getText().toString();
                        String targetValue = holder.txtTarget.getText().toString();

                        ((fragment_tab1) fragment).setChrono(title, ctr, targetValue, "fragment_tab1");

                    } else if (type.equals("normal")) {

                        ((fragment_tab1) fragment).line_item_details_popup2(ctr, titleDetail, chronoDetail, targetDetail, unitDetail, typeDetail);

                    } else if (type.equals("checklist")) {
                        String title = holder.txtName.getText().toString();
                        // Toggles a checklist: a task at exactly "100%" is sent "set_to_0", any
                        // other percent (e.g. "40%") is sent "set_to_100".
                        if (percent.equals("100%")) {
                            ((fragment_tab1) fragment).checkbox_time_for_adapter(title, ctr, "set_to_0");
                        } else {
                            ((fragment_tab1) fragment).checkbox_time_for_adapter(title, ctr, "set_to_100");
                        }

                    }



                }
            });


            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the title opens the details popup for every task type, with the same
                    // arguments as the normal-task branch.
                    int position = (int) holder.txtName.getTag();
                    DataModel dataSet = getItem(position);

                    String titleDetail = dataSet.getName();
                    String chronoDetail = dataSet.getChrono();
                    String targetDetail = dataSet.getTarget();
                    String unitDetail = dataSet.getUnit();
                    String typeDetail = dataSet.getType();
                    int ctr = dataSet.getCtr();

                    ((fragment_tab1) fragment).line_item_details_popup2(ctr, titleDetail, chronoDetail, targetDetail, unitDetail, typeDetail);

                }
            });


        } else {
            // A reused row keeps its listeners, so only the position tags need updating before the
            // views are refilled.
            viewHolder = (CustomListAdapter.ViewHolder) convertView.getTag();

            viewHolder.btn.setTag(position);
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);

            result = convertView;
        }


        // Every text field is rewritten on each call so a recycled row shows none of its previous
        // item's values.
        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.ctr.setText(String.valueOf(dataModel.getCtr()));
        viewHolder.chrono.setText(dataModel.getChrono());
        viewHolder.txtTarget.setText(dataModel.getTarget());
        viewHolder.txtUnit.setText(dataModel.getUnit());
        viewHolder.txtType.setText(dataModel.getType());
        viewHolder.txtPercent.setText(dataModel.getPercent());

        // Picks the type icon and the action icon; a type other than these three leaves both icons
        // as the reused row had them.
        if (dataModel.getType().equals("timer")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_timer_icon);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        } else if (dataModel.getType().equals("normal")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_playlist_play_24);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_play_circle_outline_24);

        } else if (dataModel.getType().equals("checklist")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_checkbox_icon);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);

            // A checklist shows a ticked box only at "100%", matching the set_to_0 branch of the
            // click handler.
            if (dataModel.getPercent().equals("100%")) {
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_24);
            } else {
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);
            }


        }

        // Completed tasks get color4 on the title and percent; all others are reset to black,
        // which undoes the colour on a recycled row.
        if (dataModel.getPercent().equals("100%")) {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
        } else {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        }


        // Return the completed view to render on screen
        return result;

    }


    /**
     * Asks for confirmation before deleting the task with database id ctr; nothing is deleted
     * until "Yes" is pressed.
     */
    public void openDialog(int ctr) {

        final int ctr_id = ctr;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Delete Task")
                .setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteTask(ctr_id);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Empty handler: pressing "No" only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();

    }


    public void deleteTask(int id) {

        // A new helper is created on each delete and kept in mHelper for the updateUI call that
        // follows.
        mHelper = new TaskHelper_tab1(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // Removes the row whose id column equals the given id, so an id with no row deletes
        // nothing.
        db.execSQL("DELETE FROM tasks_tab_jj_1 WHERE id= '" + id + "'");

        db.close();
        // Runs after the database is closed because updateUI opens its own readable connection.
        updateUI();

    }

    /**
     * Reloads only the rows of tasks_tab_jj_1 dated today and replaces the adapter's items with
     * them.
     */
    private void updateUI() {

        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar = Calendar.getInstance();
        // Today's date is formatted as two-digit day, abbreviated month name in the default
        // locale, and four-digit year; the query only matches rows whose date column holds exactly
        // that text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = simpleDateFormat.format(calendar.getTime());
        String latest_date = strDate;

        Cursor cursor = db.query("tasks_tab_jj_1",
                new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, "date=?",
                new String[]{latest_date}, null, null, null, null);

        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");

            String ctr = cursor.getString(cursor.getColumnIndex("id"));
            String chrono = cursor.getString(cursor.getColumnIndex("chrono"));
            String target = cursor.getString(cursor.getColumnIndex("target"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));
            String percent = cursor.getString(cursor.getColumnIndex("percent"));
            // Normalises the stored percent for display: "75" becomes "75%", a negative value such
            // as "-5" becomes "0%", and a null column becomes "0%"; a non-numeric value makes
            // parseInt throw.
            if(percent!=null){
                if(Integer.parseInt(percent)>=0){
                    percent += "%";
                }else{
                    percent = "0%";
                }
            }else{
                percent = "0%";
            }


            // Builds the item from title, id parsed to int, chrono, target, type, unit and the
            // formatted percent, with the second and last constructor arguments left null.
            taskList.add(new DataModel(cursor.getString(idx), null,
                    Integer.parseInt(ctr), chrono, target, type, unit, percent, null));

        }

        // Clearing and re-adding replaces the list contents, and notifyDataSetChanged makes the
        // ListView redraw its rows through getView.
        this.clear();
        this.addAll(taskList);
        this.notifyDataSetChanged();

        // The cursor is closed only after the list is rebuilt, since the DataModel objects already
        // hold the values read from it.
        cursor.close();
        db.close();

    }


}
