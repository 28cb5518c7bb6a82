/*
 * Binds DataModel task rows to row views and sends row clicks back to the owning fragment_tab3. A
 * ViewHolder stored as the row's tag caches the child views, and each clickable child also carries
 * its row position as a tag, so listeners attached once at inflation still find the right item
 * after the view is recycled. Tapping the title opens the details popup, and the action icon
 * starts a timer, opens details or toggles a checklist, depending on the row's type. The delete
 * button asks for confirmation, deletes the row from tasks_tab_jj_3, then reloads today's rows
 * from the database into the adapter.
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

import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomListAdapter3 extends ArrayAdapter<DataModel>  {

    private ArrayList<DataModel> dataSet;
    Context mContext;
    /**
     * Created by deleteTask and then read by updateUI, so updateUI relies on deleteTask having run
     * first; it stays null until the first deletion.
     */
    private TaskHelper_tab3 mHelper;

    /**
     * Every click handler casts this to fragment_tab3, so passing any other Fragment type to the
     * constructor fails with ClassCastException on the first click.
     */
    private Fragment fragment;


    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        Button btn;
        /**
         * Looked up from the same R.id.start_timer_id as start_timer_id, so both fields hold one
         * view: this one gets the click listener and position tag, and the other gets the icon.
         */
        ImageView start_chrono_button;
        TextView ctr;
        TextView txtTarget;
        TextView txtUnit;
        TextView txtType;
        TextView chrono;

        TextView txtPercent;
        ImageView txtPhoto;

        ImageView start_timer_id;
    }

    public CustomListAdapter3(Context context, int resource, ArrayList<DataModel> data, Fragment projectMainPageFragment3) {
        super(context, resource, data);
        this.dataSet = data;
        this.mContext=context;
        this.fragment = projectMainPageFragment3;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Listeners are attached only when a row view is inflated and stay on the view when it is
        // recycled, which is why they read the position from tags instead of capturing it.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.task_list_long_term_item, parent, false);
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.task_title);
            viewHolder.btn = (Button)convertView.findViewById(R.id.task_delete);
            viewHolder.ctr = (TextView)convertView.findViewById(R.id.task_id);
            viewHolder.start_chrono_button = (ImageView)convertView.findViewById(R.id.start_timer_id);
            viewHolder.chrono=(TextView)convertView.findViewById(R.id.chrono_id);
            viewHolder.txtTarget=(TextView)convertView.findViewById(R.id.task_target);
            viewHolder.txtUnit=(TextView)convertView.findViewById(R.id.task_unit);
            viewHolder.txtType=(TextView)convertView.findViewById(R.id.task_type_item);
            viewHolder.txtPercent=(TextView)convertView.findViewById(R.id.percent_complete);
            viewHolder.txtPhoto=(ImageView)convertView.findViewById(R.id.photo_line_item);

            viewHolder.start_timer_id=(ImageView)convertView.findViewById(R.id.start_timer_id);



            result=convertView;

            convertView.setTag(viewHolder);
            // Each clickable view stores its row position as a tag, and the listeners below read
            // it at click time to fetch the current DataModel.
            viewHolder.btn.setTag(position);
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);


            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int val = (Integer) viewHolder.btn.getTag();
                    DataModel dataModel = getItem(val);
                    int id = dataModel.getCtr();

                    openDialog(id);

                }
            });

            viewHolder.start_chrono_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int val = (Integer) viewHolder.start_chrono_button.getTag();
                    DataModel dataModel = getItem(val);
                    int id = dataModel.getCtr();
                    // String.valueOf turns a null type into the text "null", which matches none of
                    // the branches below, so the click then does nothing.
                    String type = String.valueOf(dataModel.getType());
                    String percent = String.valueOf(dataModel.getPercent());
                    String title = dataModel.getName();
                    String chrono = dataModel.getChrono();
                    String target = dataModel.getTarget();
                    String unit = dataModel.getUnit();
                    String type2 = dataModel.getType();


                    // Timer rows pass the title and target as currently shown in the row's views
                    // rather than from the model, along with the source page name.
                    if (type.equals("timer")) {
                        String taskName = viewHolder.txtName.getText().toString();
                        String target_string = viewHolder.txtTarget.getText().toString();
                        String source_page_string = "fragment_tab3";
                        ((fragment_tab3) fragment).setChrono(taskName, id, target_string, source_page_string);
                    }


                    else if (type.equals("normal")) {
                        ((fragment_tab3) fragment).line_item_details_popup2(id, title, chrono, target, unit, type2);
                    }else if (type.equals("checklist")) {
                        String taskName = viewHolder.txtName.getText().toString();
                        // Checklist rows toggle: exactly "100%" sends set_to_0, and anything else,
                        // e.g. "40%", sends set_to_100.
                        if(percent.equals("100%")){
                            ((fragment_tab3) fragment).checkbox_time_for_adapter (taskName, id,"set_to_0");
                        } else {
                            ((fragment_tab3) fragment).checkbox_time_for_adapter(taskName, id,"set_to_100");
                        }
                    }
                }
            });

            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    int val = (Integer) viewHolder.txtName.getTag();
                    DataModel dataModel = getItem(val);

                    String title = dataModel.getName();
                    String chrono = dataModel.getChrono();
                    String target = dataModel.getTarget();
                    String unit = dataModel.getUnit();
                    String type = dataModel.getType();
                    int id = dataModel.getCtr();
                    ((fragment_tab3) fragment).line_item_details_popup2(id, title, chrono, target, unit, type);

                }
            });
        }
        else {

            // A recycled view already has its holder and listeners, so only the position tags are
            // refreshed, letting clicks resolve to this row.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.btn.setTag(position);
            viewHolder.start_chrono_button.setTag(position);
            viewHolder.txtName.setTag(position);
            result=convertView;
        }

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.ctr.setText(String.valueOf(dataModel.getCtr()));
        viewHolder.chrono.setText(dataModel.getChrono());
        viewHolder.txtTarget.setText(dataModel.getTarget());
        viewHolder.txtUnit.setText(dataModel.getUnit());
        viewHolder.txtType.setText(dataModel.getType());
        viewHolder.txtPercent.setText(dataModel.getPercent());

        // Each type picks a leading icon and an action icon. For a type outside these three,
        // neither image is set here, so a recycled view keeps the icons it showed before.
        if ( dataModel.getType().equals("timer")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_timer_icon);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        }
        else if ( dataModel.getType().equals("normal")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_playlist_play_24);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        }else if ( dataModel.getType().equals("checklist")) {
            viewHolder.txtPhoto.setImageResource(R.drawable.ic_outline_checkbox_icon);
            viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);
            // For checklists the action icon shows a ticked box only when percent is exactly
            // "100%".
            if (dataModel.getPercent().equals("100%")) {
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_24);
            }else{
                viewHolder.start_timer_id.setImageResource(R.drawable.ic_outline_check_box_outline_blank_24);
            }
        }

        // Completed rows, whose percent is exactly "100%", use color4 for title and percent. Any
        // other value, such as "99%", sets both to black, which a recycled view needs.
        if (dataModel.getPercent().equals("100%")){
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
     * Asks for confirmation. Only Yes deletes; No just closes the dialog.
     */
    public void openDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Delete Task")
                .setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask(id);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
        builder.show();
    }

    /**
     * Removes every row of tasks_tab_jj_3 whose id matches, closes the connection, then rebuilds
     * the list through updateUI, which reuses the helper created here.
     */
    public void deleteTask(int id) {
        mHelper = new TaskHelper_tab3(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("DELETE FROM tasks_tab_jj_3 WHERE id= '" + id + "'");
        db.close();
        updateUI();
    }

    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar2 = Calendar.getInstance();
        // Dates are stored as text in the default locale's dd-MMM-yyyy form, so only rows whose
        // date string equals today's are loaded. After a delete the list holds today's rows only.
        String current_Date_string = new SimpleDateFormat("dd-MMM-yyyy").format(calendar2.getTime());

        Cursor cursor = db.query("tasks_tab_jj_3",
                new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"},
                "date=?", new String[]{current_Date_string}, null, null, null, null);

        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");
            String idstring=cursor.getString(cursor.getColumnIndex("id"));
            String chrono=cursor.getString(cursor.getColumnIndex("chrono"));
            String target=cursor.getString(cursor.getColumnIndex("target"));
            String type=cursor.getString(cursor.getColumnIndex("type"));
            String unit=cursor.getString(cursor.getColumnIndex("unit"));
            String percent=cursor.getString(cursor.getColumnIndex("percent"));

            String percent2;
            // Percent is stored as a bare number: "40" becomes "40%", while null or a negative
            // value becomes "0%". Text that is not an integer throws NumberFormatException.
            if (percent != null && Integer.parseInt(percent) >= 0) {
                percent2 = percent+"%";
            } else {
                percent2 = "0%";
            }

            // The id column must hold an integer string, since parseInt throws otherwise. The
            // second and last constructor arguments are passed as null.
            taskList.add(new DataModel(cursor.getString(idx),null,Integer.parseInt(idstring),chrono,target,type,unit,percent2,null));
        }

        // Replaces the adapter contents with the fresh query results and redraws the list.
        clear();
        addAll(taskList);
        notifyDataSetChanged();
        cursor.close();
        db.close();
    }

}
