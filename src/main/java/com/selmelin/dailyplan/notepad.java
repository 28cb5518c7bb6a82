/*
 * Lets the user edit and save the note of one row of tasks_tab_jj_0, picked by the "id" intent
 * extra, with the "name" extra shown as its title. onCreate loads the row's note through
 * fetch_text. save_task writes both the title text and the note back to the same row. Every way
 * out of the screen (save, cancel or back) goes through onBackPressed, which saves before
 * finishing, so the cancel button also keeps edits.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.selmelin.dailyplan.db.TaskHelper;


public class notepad extends AppCompatActivity {

    private TextView title;
    private String taskname,date_intent;
    String dbid;
    private TextView note;
    String note_text;
    Button save;
    private View view;
    private AdView adView;
    private TaskHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        taskname = getIntent().getStringExtra("name");
        dbid = getIntent().getStringExtra("id");
        setContentView(R.layout.notepad);


        title = findViewById(R.id.notename);
        title.setText(taskname);

        note = findViewById(R.id.note_text);


        // fetch_text returns an empty string when no row has this id, so the field starts blank
        // instead of showing null.
        String saved_note=fetch_text();
        note.setText(saved_note);


        Button cancel = findViewById(R.id.edit_button2_cancel_note);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed calls save_task, so cancelling still writes the current text.
                onBackPressed();
            }
        });


        save=findViewById(R.id.edit_button2_save_note);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save_task();
                // save_task has just run, and onBackPressed runs it again with the same text
                // before closing.
                onBackPressed();

            }
        });


    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();

    }


    private String fetch_text() {


        mHelper = new TaskHelper(this);
        SQLiteDatabase db = mHelper.getReadableDatabase();



        String SQLITE_TABLE = "tasks_tab_jj_0";
        String [] retcols = {"id" , "note"};

        Cursor c = db.query(SQLITE_TABLE, retcols, "id=?", new String[]{dbid}, null, null,null,null);

        String send="";
        // On a new cursor, moveToNext moves to the first row. Only the first matching row's note
        // is read.
        if (c != null && c.getCount() > 0 && c.moveToNext()) {
            int columnIndex = c.getColumnIndex("note");
            send  = c.getString(columnIndex);
        }
        c.close();
        db.close();
        return send;

    }



    @Override
    public void onBackPressed() {
        // The save has to happen before super.onBackPressed and finish, while the views still hold
        // the edited text.
        save_task();
        super.onBackPressed();
        finish();
    }


    private void save_task() {


        note_text=note.getText().toString();


        mHelper = new TaskHelper(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();


        String title_text =title.getText().toString();
        ContentValues values = new ContentValues();
        values.put("title",title_text);
        values.put("note", note_text);
        // The title column gets the TextView text, which is the name passed in the intent. If no
        // row has dbid, the update changes nothing and the edit is lost without an error.
        db.update("tasks_tab_jj_0", values, "id = ?", new String[]{dbid});

        db.close();

    }





}
