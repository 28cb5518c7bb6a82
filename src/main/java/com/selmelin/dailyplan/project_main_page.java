/*
 * Lists the projects stored in tasks_tab_jj_5, each with the average completion of its items, and
 * starts the screens for adding or opening a project. updateUI reads every project row and asks
 * calculate_percent for the mean percent of that project's rows in tasks_tab_jj_6. It loads the
 * results into a project_custom_adapter and runs on create and again on restart, so changes made
 * in other screens appear on return. The floating button opens the new-project dialog and the
 * submit button goes back.
 */
package com.selmelin.dailyplan;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmelin.dailyplan.db.TaskHelper_zProject;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import java.util.ArrayList;

public class project_main_page extends AppCompatActivity {

    FloatingActionButton fab_tab1;
    private TaskHelper_zProject mHelper;
    private ListView mTaskListView;
    private Button button;

    private TaskHelper_zProject_item mHelperi;

    private project_custom_adapter mAdapter;

    Button submit;

    private ArrayList<DataModel> rowList;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after the activity restarts, so projects and percents changed in other screens
        // are shown.
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_main_page);

        // Instance of helper here
        mHelper = new TaskHelper_zProject(this);

        rowList = new ArrayList<>();

        // mAdapter is still null when updateUI runs below, so updateUI builds a second adapter and
        // sets it on the list in place of this one.
        project_custom_adapter adapter= new project_custom_adapter(rowList, this);

        mTaskListView = findViewById(R.id.todo_project_list);

        mTaskListView.setAdapter(adapter);

        TextView newitem = (TextView) findViewById(R.id.title_bar_project);
        newitem.setEnabled(false);

        updateUI();


        //Initialize FAB
        fab_tab1 = (FloatingActionButton) findViewById(R.id.fab_tab_project);
        fab_tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openDialog();
            }


        });

        //Initialize Button
        submit = (Button) findViewById(R.id.long_task_button_project);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }


        });


    }


    public void line_item_details_popup2(String project_name) {
        Intent intent = new Intent(this, PopDialogLayout2_future.class);
        intent.putExtra("name", project_name);
        startActivity(intent);

    }

    /**
     * Opens the item screen for one project, which reads these extras as its parent id and title.
     */
    public void project_detail_page(String project_id, String project_name) {
        Intent intent = new Intent(this, project_main_page_item.class);
        intent.putExtra("id", project_id);
        intent.putExtra("name", project_name);
        startActivity(intent);

    }

    public void openDialog() {
        Intent intent = new Intent(this, project_PopDialogLayout2.class);
        startActivity(intent);

    }


    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_5",
                new String[]{"id",
                        "title"},
                null, null,
                null, null,
                null);
        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");
            int id_idx = cursor.getColumnIndex("id");

            String id_string = cursor.getString(id_idx);
            String project_id = cursor.getString(id_idx);
            // One extra query per project row, since each call reads that project's items.
            String percent = calculate_percent(project_id);
            // calculate_percent returns a bare number, so a project whose items average 62 shows
            // "62%".
            String perc_final = percent + "%";
            taskList.add(new DataModel(
                    cursor.getString(idx),
                    null,
                    Integer.parseInt(id_string),
                    null,
                    null,
                    null,
                    null,
                    perc_final,
                    null
            ));


        }


        // The first call creates and attaches the adapter; later calls swap its contents in place.
        if (mAdapter == null) {
            mAdapter = new project_custom_adapter(taskList, this);
            mTaskListView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(taskList);
            mAdapter.notifyDataSetChanged();
        }

        cursor.close();
        db.close();

    }

    // Average completion percent of the items belonging to the given project id
    private String calculate_percent(String project_id){

        // A new item helper is created on every call.
        mHelperi = new TaskHelper_zProject_item(this);

        int totalpercent = 0 ;
        int counter = 0 ;

        SQLiteDatabase db = mHelperi.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_6",
                new String[]{"percent"},
                "pid=?",
                new String[]{project_id},
                null, null,
                null);

        // Averages with integer division: items at 50 and 75 give 125 / 2 = 62. A project with no
        // items skips this block and returns "0".
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int idx = cursor.getColumnIndex("percent");
                String percent = cursor.getString(idx);

                totalpercent=totalpercent + Integer.parseInt(percent);
            }
            counter =  cursor.getCount();
            totalpercent=totalpercent/counter;

        }
        cursor.close();
        db.close();

        return String.valueOf(totalpercent);
    }

}
