/*
 * Binds a list of DataModel entries to rows that show a title and its numeric id, each with a
 * delete button and an add button. Views are recycled through a ViewHolder2 stored as the row's
 * tag, and each row's current position is kept in the tags of its clickable views, so listeners
 * attached once still act on the right item. Title and add clicks are passed to the host, which
 * must be a TaskListLongTerm. Delete asks for confirmation, removes the row from tasks_tab_jj_0 by
 * id and reloads the whole list from that table.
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

import androidx.fragment.app.Fragment;

import com.selmelin.dailyplan.db.TaskHelper;

import java.util.ArrayList;

public class LongTermCustomListAdapter extends ArrayAdapter<DataModel> {

    private ArrayList<DataModel> dataSet;
    Context mContext;
    /**
     * Set by deleteTask and reused by updateUI, so updateUI depends on deleteTask having run
     * first.
     */
    private TaskHelper mHelper;
    private Fragment fragment ;

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder2 {

        TextView txtName;
        Button btn;
        Button add;
        TextView ctr;

    }

    /**
     * The given list backs the adapter, so the later clear and addAll calls in updateUI change the
     * caller's list as well.
     */
    public LongTermCustomListAdapter(ArrayList<DataModel> data, Context context) {

        super(context, R.layout.actual_long_term_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataModel dataModel = getItem(position);
        View result;
        ViewHolder2 viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder2();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.actual_long_term_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.long_term_task_title);
            viewHolder.btn = (Button) convertView.findViewById(R.id.long_term_task_delete);
            viewHolder.add = (Button) convertView.findViewById(R.id.long_term_task_add);
            viewHolder.ctr=(TextView) convertView.findViewById(R.id.long_term_task_id);
            result=convertView;

            convertView.setTag(viewHolder);

            // Listeners are attached only here, when the row is inflated, and they read the
            // position from these tags when clicked.
            viewHolder.btn.setTag(position);
            viewHolder.add.setTag(position);
            viewHolder.txtName.setTag(position);

            final ViewHolder2 holder = viewHolder;

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag names the item rather than the position at creation time, because a
                    // recycled row may now show a different entry.
                    int pos = (Integer) holder.btn.getTag();
                    DataModel data = getItem(pos);
                    int ctr = data.getCtr();

                    openDialog(ctr);

                }
            });

            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) holder.txtName.getTag();
                    DataModel data = getItem(pos);
                    int ctr = data.getCtr();
                    // Hands the id as a string and the title to the host activity. The cast fails
                    // if the adapter was built with any other kind of context.
                    String title = data.getName();
                    ((TaskListLongTerm) getContext()).add_note(String.valueOf(ctr),title);
                }
            });

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) holder.add.getTag();
                    DataModel data = getItem(pos);
                    String title = data.getName();

                   ((TaskListLongTerm) getContext()).line_item_details_popup2(title);
                }
            });


        }
        else
        {
            // A recycled row keeps its old listeners, so only the position tags are refreshed,
            // letting clicks reach the entry now shown.
            viewHolder = (ViewHolder2) convertView.getTag();
            viewHolder.btn.setTag(position);
            viewHolder.add.setTag(position);
            viewHolder.txtName.setTag(position);
            result=convertView;
        }

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.ctr.setText(String.valueOf(dataModel.getCtr()));
        return convertView;

    }

    /**
     * Nothing is deleted unless Yes is pressed; No only closes the dialog.
     */
    public void openDialog(final int ctr){
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        alert.setTitle("Delete Task")
                .setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask(ctr);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}});
        alert.show();
    }

    /**
     * Removes the row whose id equals ctr, then rebuilds the list from the table.
     */
    public void deleteTask(int ctr) {
        mHelper = new TaskHelper(getContext());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("DELETE FROM tasks_tab_jj_0 WHERE id= '"+ctr+"'");
        db.close();
        updateUI();
    }

    /**
     * Reloads every row of tasks_tab_jj_0 in query order, with only title and id filled in, and
     * replaces the adapter's contents with them. Each id must parse as an integer.
     */
    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_0",
                new String[]{"id", "title"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");
            int idx2 = cursor.getColumnIndex("id");
            String id_string= cursor.getString(idx2);
            int ctr=Integer.parseInt(id_string);
            String title = cursor.getString(idx);
            DataModel data = new DataModel(title,null,ctr,null,null,null,null,null,null);
            taskList.add(data);
        }
        clear();
        addAll(taskList);
        notifyDataSetChanged();

        cursor.close();
        db.close();
    }
}
