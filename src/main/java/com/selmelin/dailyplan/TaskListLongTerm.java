/*
 * Lists long-term tasks stored in the SQLite table "tasks_tab_jj_0", which is opened through
 * TaskHelper. The floating button opens a PopDialog, and its applyTexts callback inserts a new
 * task title. updateUI re-reads every row into the list adapter when the activity is created, when
 * it restarts, and after each insert. Two public methods start other screens with a task's title
 * or id as intent extras. The submit button behaves like Back.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmelin.dailyplan.db.TaskHelper;

import java.util.ArrayList;

public class TaskListLongTerm extends AppCompatActivity implements PopDialog.PopDialogListener{

    public static final String TAG = "TaskListLongTerm";
    private TaskHelper mHelper;
    private ListView mTaskListView;
    private LongTermCustomListAdapter mAdapter;
    private ArrayList<DataModel> rowList;
    private Button button;
    Button submit;
    FloatingActionButton fab_tab1;

    /**
     * Re-reading the table each time the activity returns from being stopped keeps the list
     * current without a manual refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateUI();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list_long_term);
        mHelper = new TaskHelper(this);
        rowList = new ArrayList<>();
        // This adapter is not stored in mAdapter, so the first updateUI call builds a second
        // adapter and replaces this one.
        LongTermCustomListAdapter customAdapter = new LongTermCustomListAdapter(rowList, TaskListLongTerm.this);
        mTaskListView = findViewById(R.id.todo_long_long_term);
        mTaskListView.setAdapter(customAdapter);
        fab_tab1 = findViewById(R.id.fab_tab1);
        fab_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });

        submit = (Button) findViewById(R.id.long_task_button_long_term);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // mAdapter is still null at this point, so this call creates the adapter that later
        // refreshes reuse.
        updateUI();
    }

    /**
     * Passes the task title under the key "name".
     */
    public void line_item_details_popup2(String title) {
        Intent intent = new Intent(TaskListLongTerm.this, PopDialogLayout2_future.class);
        intent.putExtra("name",title);
        startActivity(intent);
    }
    /**
     * Passes both the id and the text, under the keys "id" and "name".
     */
    public void add_note(String id, String text){
        Intent intent = new Intent(TaskListLongTerm.this, notepad.class);
        intent.putExtra("id",id);
        intent.putExtra("name",text);
        startActivity(intent);
    }


    public void openDialog(){
        PopDialog dialog = new PopDialog();
        dialog.show(getSupportFragmentManager(),"example dialog");
    }



    @Override
    public void applyTexts(String task_title, String task_comments, String task_percent, String task_id) {
        String task = String.valueOf(task_title);
        SQLiteDatabase db2 = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("title", task);

        // With CONFLICT_REPLACE, a row that breaks a table constraint replaces the existing row
        // instead of causing an error.
        db2.insertWithOnConflict("tasks_tab_jj_0", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        // The database is closed before updateUI, which opens its own readable connection.
        db2.close();

        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return null;
    }


    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor mCursor = db.query("tasks_tab_jj_0",
                new String[]{"id", "title"},
                null, null, null, null, null);

        // Each row's id is read as a string and parsed to an int, so a row whose id is not numeric
        // makes Integer.parseInt throw.
        while (mCursor.moveToNext()) {
            int index = mCursor.getColumnIndex("title");
            int index2 = mCursor.getColumnIndex("id");
            String title = mCursor.getString(index);
            String id = mCursor.getString(index2);

            // Only the title and id are filled in; every other DataModel field is null.
            DataModel dataModel = new DataModel(title, null, Integer.parseInt(id), null, null, null, null, null, null);
            taskList.add(dataModel);
        }


        // The first call creates and attaches the adapter. Later calls keep that same adapter and
        // replace its contents, so the ListView is never re-bound.
        if (mAdapter == null){
            mAdapter = new LongTermCustomListAdapter(taskList, this);
            mTaskListView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(taskList);
            mAdapter.notifyDataSetChanged();
        }


        // The cursor is closed before the database that produced it.
        mCursor.close();
        db.close();

    }



}
