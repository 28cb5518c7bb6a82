/*
 * Adds a project row to tasks_tab_jj_5 with the trimmed name, today's date and a percent of "0".
 * The submit button calls register: initialize copies the trimmed input into texts, then validate
 * checks the length and looks for the same name on today's date. Only when both checks pass does
 * onSuccess insert the row and the screen close. dispatchTouchEvent clears focus and hides the
 * soft keyboard when a press lands outside the focused text field.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.selmelin.dailyplan.db.TaskHelper_zProject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class project_PopDialogLayout2 extends AppCompatActivity {

    Button submit, cancel;
    private EditText text;
    /**
     * Filled by initialize and read by validate, name_repeated and onSuccess, so initialize must
     * run before them.
     */
    private String texts = "";
    private TaskHelper_zProject mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_dialog_layout2_project);

        text = (EditText) findViewById(R.id.edit_text2);

        submit = (Button) findViewById(R.id.edit_button2);
        cancel = (Button) findViewById(R.id.edit_button2_cancel_new);

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                register();

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();

            }
        });



    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // tapping outside the focused text field hides the keyboard
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    public void register() {
        initialize();
        if (validate()) {

            onSuccess();
            // Reached only after a valid insert. If validation fails, the screen stays open with
            // the field error showing.
            super.onBackPressed();

        }
    }



    public void onSuccess() {

        mHelper = new TaskHelper_zProject(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from tasks_tab_jj_5", null);
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isLast()) {
                cursor.moveToNext();
            }
        }
        cursor.close();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        // SimpleDateFormat uses the default locale, so the month abbreviation follows the device
        // language. name_repeated builds the date with the same pattern, so the two strings match
        // for the same day.
        String today_date = simpleDateFormat.format(calendar.getTime());


        final ContentValues values = new ContentValues();


        values.put("title", texts);
        values.put("date", today_date);
        values.put("percent", "0");


        // CONFLICT_REPLACE means a constraint clash replaces the existing row instead of failing
        // the insert.
        db.insertWithOnConflict("tasks_tab_jj_5", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.close();



    }


    public boolean validate() {
        boolean valid = true;

        // The trimmed name must be 1 to 80 characters. Exactly 80 passes and 81 fails, even though
        // the message says fewer than 80.
        if (texts.isEmpty() || texts.length() > 80) {
            text.setError("Please enter valid Name with < 80 characters");
            valid = false;
        }


        // This check runs even after a length error. Both errors go on the same field, so the
        // later setError message replaces the earlier one.
        boolean isRepeated = name_repeated(texts);
        if (isRepeated) {
            text.setError("Task Name already exists");
            valid = false;
        }

        return valid;
    }

    public boolean name_repeated(String names) {

        mHelper = new TaskHelper_zProject(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String today_date = simpleDateFormat.format(calendar.getTime());

        String SQLITE_TABLE = "tasks_tab_jj_5";
        String[] retrcols = {"title", "date"};
        // The same title is rejected only on the same formatted date, so a project name can be
        // used again on another day.
        Cursor cursor = db.query(SQLITE_TABLE, retrcols, "title=? AND date=?", new String[]{names, today_date}, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }

        cursor.close();
        db.close();
        return false;
    }

    public void initialize() {

        // Trimming happens before validation, so "  Home " is checked and stored as "Home".
        texts = text.getText().toString();
        texts = texts.trim();

    }



}
