/*
 * Adapter for the project list. Each row shows the project title, its id and its completion
 * percent. The delete button opens a Yes/No dialog. Tapping the title or the add button calls
 * methods on the hosting project_main_page, so the adapter must be built with that activity as its
 * context. Deleting removes the project from tasks_tab_jj_5 and its line items from tasks_tab_jj_6
 * by pid. updateUI then reloads every project, with the percent computed as the integer average of
 * its items' percent values.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmelin.dailyplan.db.TaskHelper_zProject;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import java.util.ArrayList;

public class project_custom_adapter extends ArrayAdapter<DataModel> {
    private ArrayList<DataModel> dataSet;
    Context mContext;
    private TaskHelper_zProject mHelper;
    private TaskHelper_zProject_item mHelperi;

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder2 {
        TextView txtName,perc,ctr;
        Button btn;
        Button add;
    }

    public project_custom_adapter(ArrayList<DataModel> data, Context context) {
        super(context, R.layout.project_list_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final DataModel dataModel = getItem(position);
        final ViewHolder2 viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder2();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.project_list_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.project_task_title);
            viewHolder.btn = (Button) convertView.findViewById(R.id.project_task_delete);
            viewHolder.ctr = (TextView) convertView.findViewById(R.id.project_task_id);
            viewHolder.perc = (TextView) convertView.findViewById(R.id.percent_task_percent);
            viewHolder.add = (Button) convertView.findViewById(R.id.project_task_add);
            result=convertView;

            convertView.setTag(viewHolder);
            // Listeners are created only once per inflated row, so they read the position from the
            // view tags. The else branch resets the tags each time a row is reused.
            viewHolder.btn.setTag(position);
            viewHolder.txtName.setTag(position);
            viewHolder.add.setTag(position);


            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local position shadows the getView parameter, which would be stale for a
                    // recycled row. getCtr is the row id passed on to the delete.
                    final int position=(Integer) v.getTag();
                    DataModel project = getItem(position);
                    int id = project.getCtr();
                    openDeleteDialog(id);


                }
            });


            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast of getContext() to project_main_page throws ClassCastException if
                    // the adapter was created with any other context.
                    final int position=(Integer) v.getTag();
                    DataModel project = getItem(position);
                    int id = project.getCtr();
                    String name = project.getName();


                    ((project_main_page) getContext()).project_detail_page(String.valueOf(id), name);


                    }
            });



            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position=(Integer) v.getTag();
                    DataModel project = getItem(position);
                    String name = project.getName();


                    ((project_main_page) getContext()).line_item_details_popup2(name);

                }
            });



        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
            viewHolder.btn.setTag(position);
            viewHolder.txtName.setTag(position);
            viewHolder.add.setTag(position);
            result=convertView;

        }

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.ctr.setText(String.valueOf(dataModel.getCtr()));
        // The percent string is shown as stored. updateUI adds the "%" suffix, which the "100%"
        // comparison below depends on.
        viewHolder.perc.setText(dataModel.getPercent());

        // Both branches set the colour, because a recycled row would otherwise keep the colour of
        // the project it showed before.
        if(dataModel.getPercent().equals("100%"))
        {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
            viewHolder.perc.setTextColor(ContextCompat.getColor(getContext(), R.color.color4));
        }
        else
        {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            viewHolder.perc.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }


        return result;
    }


    public void openDeleteDialog(final int id)
    {


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setTitle("Delete Task")
                .setMessage("Are you sure?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask(id);
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();

    }


    public void deleteTask(int id1) {


        mHelper = new TaskHelper_zProject(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The project row goes first, then its line items through a separate helper, matched by
        // pid against the same id.
        db.execSQL("DELETE FROM " + "tasks_tab_jj_5" + " WHERE id= '" + id1 + "'");
        db.close();

        // also remove the project's line items
        mHelperi = new TaskHelper_zProject_item(getContext());
        SQLiteDatabase db1 = mHelperi.getWritableDatabase();
        db1.execSQL("DELETE FROM " + "tasks_tab_jj_6" + " WHERE pid= '" + id1 + "'");
        db1.close();

        // updateUI reads mHelper, which is assigned only in deleteTask, so it has to be called
        // after that assignment.
        updateUI();

    }




    private void updateUI() {



        ArrayList<DataModel> taskList = new ArrayList<>();



        SQLiteDatabase db = mHelper.getReadableDatabase();

        String SQLITE_TABLE = "tasks_tab_jj_5";
        String selection = null;
        String[] selectionArgs = null;
        String limit = null;
        String percentage;

        Cursor cursor = db.query(SQLITE_TABLE, new String[]{"id", "title"}, selection, selectionArgs, null, null, null, limit);


        while (cursor.moveToNext()) {

            int idx = cursor.getColumnIndex("title");
            // The id is read as a string and parsed. A non-integer value would throw
            // NumberFormatException.
            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));

            percentage = calculate_percent(cursor.getString(cursor.getColumnIndex("id")));
            // For example, items at 50, 75 and 100 give 225 / 3 = 75, so the list shows "75%".
            percentage+="%";

            String title=cursor.getString(idx);
            // Only the title, the id and the percent are filled in, and getView uses only those
            // three.
            DataModel model = new DataModel(title, null, id, null,null,null,null ,percentage,null );
            taskList.add(model);

        }


        // Replaces the whole adapter contents with the fresh query result and redraws the list.
        this.clear();
        this.addAll(taskList);
        this.notifyDataSetChanged();
        cursor.close();
        db.close();

    }

    // average completion percent of the project's line items
    private String calculate_percent(String id1) {


        mHelperi = new TaskHelper_zProject_item(getContext());


        int percc=0;


        SQLiteDatabase db = mHelperi.getReadableDatabase();


        String SQLITE_TABLE = "tasks_tab_jj_6";
        String[] colns = {"percent"};

        Cursor c = db.query(SQLITE_TABLE, colns, "pid=?", new String[]{id1},null,null,null);

        // A project with no items skips the division and stays at "0%", which avoids dividing by
        // zero.
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                int columnIndex = c.getColumnIndex("percent");
                String value = c.getString(columnIndex);
                // Each percent is stored as text, so a value that isn't an integer throws here.
                percc+= Integer.parseInt(value);
            }

            // Integer division truncates: 10, 20 and 25 add up to 55, and 55 / 3 gives 18.
            percc/=c.getCount();


        }

        c.close();
        db.close();
        String percc_string = String.valueOf(percc);
        return percc_string;

    }





}
