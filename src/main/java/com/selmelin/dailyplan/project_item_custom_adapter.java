/*
 * Binds the item rows of one project to a list layout and routes row taps back to the hosting
 * project_main_page_item activity. getView inflates a row once, caches its views in a ViewHolder,
 * and attaches four click listeners. Each listener finds the row's DataModel through a position
 * kept in a view tag, so a recycled row acts on the item it currently shows. The delete button
 * asks for confirmation, removes the row from tasks_tab_jj_6 by id, then reloads the rows whose
 * pid matches parentid into this adapter. The other taps open detail popups or toggle a checklist
 * item through the activity's methods.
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

import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import java.util.ArrayList;

public class project_item_custom_adapter extends ArrayAdapter<DataModel> {

    /**
     * Holds the list handed to the superclass constructor.
     */
    private ArrayList<DataModel> dataSet;
    Context mContext;
    /**
     * Project id used as the only selection argument when rows are reloaded after a delete.
     */
    String parentid;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Views are found once per inflated row and reused through the row's tag, so recycled rows
         * skip findViewById.
         */
        TextView txtName;
        TextView txtDescr;
        Button btn;
        TextView ctr;
        TextView chrono;
        TextView txtTarget;
        TextView txtUnit;
        TextView txtType;
        TextView txtPercent;
        ImageView txtPhoto;
        /**
         * start_timer_id and start_chrono_button are both looked up from R.id.start_timer_id, so
         * they are the same ImageView: the listener is attached through one field and the icon is
         * set through the other.
         */
        ImageView start_timer_id;
        ImageView start_chrono_button;
        Button add;
    }

    /**
     * The context must be a project_main_page_item, because the row click handlers cast
     * getContext() to that activity. parentid is bound to the "pid=?" query.
     */
    public project_item_custom_adapter(ArrayList<DataModel> data, Context context, String parentid) {
        super(context, R.layout.task_list_long_term_item_project, data);
        this.dataSet = data;
        this.mContext=context;
        this.parentid = parentid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DataModel dataModel = getItem(position);

        // Final because the click listeners below capture it; each listener belongs to one
        // inflated row and reads that row's holder.
        final project_item_custom_adapter.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no row is available for reuse, so a new row is inflated;
        // listeners are attached only in this branch, never when a row is reused.
        if (convertView == null) {

            viewHolder = new project_item_custom_adapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.task_list_long_term_item_project, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.task_title);
            viewHolder.txtDescr = (TextView) convertView.findViewById(R.id.task_descr);
            viewHolder.btn = (Button) convertView.findViewById(R.id.task_delete);
            viewHolder.ctr = (TextView) convertView.findViewById(R.id.task_id);
            viewHolder.start_chrono_button = (ImageView)  convertView.findViewById(R.id.start_timer_id);
            viewHolder.chrono = (TextView) convertView.findViewById(R.id.chrono_id);
            viewHolder.txtTarget = (TextView) convertView.findViewById(R.id.task_target);
            viewHolder.txtUnit = (TextView) convertView.findViewById(R.id.task_unit);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.task_type_item);
            viewHolder.txtPercent = (TextView) convertView.findViewById(R.id.percent_complete);
            viewHolder.txtPhoto = (ImageView) convertView.findViewById(R.id.photo_line_item);
            viewHolder.start_timer_id = (ImageView) convertView.findViewById(R.id.start_timer_id);
            viewHolder.add = (Button) convertView.findViewById(R.id.project_item_task_add);

            result=convertView;

            // Stored on the row so the else branch can recover the holder when the list recycles
            // this view.
            convertView.setTag(viewHolder);

            //setup listener
            viewHolder.btn.setTag(position);
            // Positions go into tags instead of being captured by the listeners, because a
            // recycled row keeps its listeners but shows another position; the else branch
            // rewrites these tags on every reuse.
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);
            viewHolder.add.setTag(position);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time, so a row first built for position 0 and later reused for
                    // position 5 deletes the item at position 5.
                    int position = (Integer) viewHolder.btn.getTag(); // list position
                    DataModel dataModel= getItem(position);
                    int ctr = dataModel.getCtr();
                    // The dialog gets the database id, not the list position.
                    openDialog(ctr);
                }

            });

            //setup listener
            viewHolder.start_chrono_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) viewHolder.start_chrono_button.getTag(); // list position
                    DataModel dataModel= getItem(position);
                    int ctr = dataModel.getCtr();
                    String percent = String.valueOf(dataModel.getPercent()) ;
                    String name = dataModel.getName();
                    String descr=dataModel.getDescr() ;
                    String chrono=dataModel.getChrono() ;
                    String target=dataModel.getTarget() ;
                    String unit=dataModel.getUnit() ;
                    String begin_type=dataModel.getType() ;
                    String type = String.valueOf(dataModel.getType()) ;

                    // Only "normal" and "checklist" are handled; a tap on a row of any other type
                    // does nothing.
                    if (type.equals("normal") ) {
                        ((project_main_page_item) getContext()).line_item_details_popup2(ctr,name, chrono, target, unit, begin_type, descr);
                    }
                    else if (type.equals("checklist") ) {
                        // Taken from the row's name view, which getView filled from this same
                        // item; the activity writes it back as the row's title.
                        final String taskname = viewHolder.txtName.getText().toString();
                        // Percent here is the display text built by updateUI, so a stored 100
                        // arrives as "100%" and the item is reset to 0, while any other value,
                        // such as "40%", is set to 100.
                        if (percent.equals("100%")) {
                            ((project_main_page_item) getContext()).checkbox_time_for_adapter(taskname, ctr, "set_to_0",type);
                        }
                        else{
                            ((project_main_page_item) getContext()).checkbox_time_for_adapter(taskname, ctr, "set_to_100",type);
                        }
                    }
                }

            });

            // A tap on the title opens the same details popup for every type, not only for normal
            // items.
            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    int position = (Integer) viewHolder.txtName.getTag(); // list position
                    DataModel dataModel= getItem(position);
                    String name = dataModel.getName() ;
                    String chrono = dataModel.getChrono() ;
                    String target = dataModel.getTarget() ;
                    String unit = dataModel.getUnit() ;
                    String type = dataModel.getType();
                    int ctr = dataModel.getCtr();
                    String descr=dataModel.getDescr() ;
                    ((project_main_page_item) getContext()).line_item_details_popup2(ctr,name, chrono, target, unit, type, descr);
                }

            });

            // The add button opens the name-only popup in the activity with just this item's
            // title.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    int position = (Integer) viewHolder.add.getTag(); // list position
                    DataModel dataModel= getItem(position);
                    String name = dataModel.getName() ;
                    ((project_main_page_item) getContext()).line_item_details_popup2(name);
                }

            });

        } else {
            // Reused row: the holder and its listeners come from the tag, and only the positions
            // need refreshing.
            viewHolder = (project_item_custom_adapter.ViewHolder) convertView.getTag();
            result=convertView;
            viewHolder.btn.setTag(position);
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);
            viewHolder.add.setTag(position);
        }

        // Every field is rebound on each call because a reused row still shows the previous item's
        // values.
        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.txtDescr.setText(dataModel.getDescr()) ;
        viewHolder.ctr.setText(String.valueOf( (dataModel.getCtr() ) ) );
        viewHolder.chrono.setText(dataModel.getChrono () );
        viewHolder.txtTarget.setText( dataModel.getTarget() );
        viewHolder.txtUnit.setText(dataModel.getUnit()) ;
        viewHolder.txtType.setText(dataModel.getType()) ;
        viewHolder.txtPercent.setText(dataModel.getPercent()) ;

        // The type picks the icons: normal rows get a play button, checklist rows a checkbox that
        // shows ticked only when the percent text is exactly "100%".
        if (dataModel.getType().equals("normal") ) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_playlist_play_24);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        } else if (dataModel.getType().equals("checklist") ) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_checkbox_icon);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);
            if ( dataModel.getPercent().equals("100%") ) {
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_24);}
            else{
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);
            }
        }
        // Completed items are coloured color4 and all others reset to black, which a recycled row
        // needs in order to drop the previous item's colour.
        if ( dataModel.getPercent().equals("100%") ) {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
        }
        else
        {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            viewHolder.txtPercent.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        return convertView;
    }

    /**
     * Only Yes deletes the row with the given database id; No just dismisses the dialog.
     */
    public void openDialog(final int mytaskid) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Delete Task").setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dia, int id) {
                        deleteTask(mytaskid);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int id) {
                // User cancelled the dialog.
            }
        });
        alertDialog.show();
    }

    /**
     * Assigned in deleteTask and read by updateUI, so updateUI works only after deleteTask has set
     * it; before the first delete it is null.
     */
    private TaskHelper_zProject_item mHelper;

    public void deleteTask(int ctrid) {

        mHelper = new TaskHelper_zProject_item(getContext());

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Deletes by the id column of tasks_tab_jj_6, with the integer id placed in the statement
        // text as a quoted literal.
        String sql = "DELETE FROM tasks_tab_jj_6 WHERE id= '"+ctrid+"'";
        db.execSQL(sql);

        // Closed before updateUI opens the database again through the same helper for reading.
        db.close();

        // Refresh the list
        updateUI();

    }

    /**
     * Reloads tasks_tab_jj_6 rows whose pid equals parentid, so the list shows the project's
     * remaining items after a delete.
     */
    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_6",
                new String[]{"id",
                        "title",
                        "chrono",
                        "target",
                        "type",
                        "unit",
                        "percent",
                        "descr",
                },
                "pid=?",
                new String[]{parentid},

                null, null,
                null, null);
        while (cursor.moveToNext()) {

            int idx = cursor.getColumnIndex("title");
            int id_idx = cursor.getColumnIndex("id");
            int chrono_up = cursor.getColumnIndex("chrono");
            int target_up = cursor.getColumnIndex("target");
            int descr_up = cursor.getColumnIndex("descr");
            int type_up = cursor.getColumnIndex("type");
            int unit_up = cursor.getColumnIndex("unit");
            int perc_up = cursor.getColumnIndex("percent");

            String idfromdb = cursor.getString(id_idx);
            String timefromdb = cursor.getString(chrono_up);
            String targetfromdb = cursor.getString(target_up);
            String descrfromdb = cursor.getString(descr_up);
            String typefromdb = cursor.getString(type_up);
            String unitfromdb = cursor.getString(unit_up);
            String percentfromdb = cursor.getString(perc_up);

            String percent;
            // Stored "40" becomes "40%", while null or a negative value such as "-5" becomes "0%";
            // non-numeric text makes parseInt throw.
            if (percentfromdb != null && Integer.parseInt(percentfromdb) >= 0) {
                percent = percentfromdb + "%";
            } else {
                percent = "0%";
            }

            // The second argument is passed as null here, and the id text is parsed to an int for
            // the row's ctr.
            taskList.add(new DataModel(
                    cursor.getString(idx),
                    null,
                    Integer.parseInt(idfromdb),
                    timefromdb,
                    targetfromdb,
                    typefromdb,
                    unitfromdb,
                    percent,
                    descrfromdb
            ));

        }

        // Replaces the items in place instead of creating a new adapter, so the ListView keeps
        // using this adapter.
        this.clear();
        this.addAll(taskList);
        this.notifyDataSetChanged();

        cursor.close();

        db.close();
    }

}
