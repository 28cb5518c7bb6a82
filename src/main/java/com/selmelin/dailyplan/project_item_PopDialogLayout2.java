/*
 * Adds a line item to tasks_tab_jj_6 under the project whose id arrives as the "parentid" intent
 * extra. onRadioButtonClicked switches the type between "checklist", which hides the target and
 * unit fields, and "normal", which shows them. register runs initialize, then validate, and only
 * if that passes, onSuccess, which inserts the item with percent and chrono at "0" and closes the
 * form. Item titles must be unique within one parent project.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selmelin.dailyplan.db.TaskHelper_zProject_item;


public class project_item_PopDialogLayout2 extends AppCompatActivity {

    Button submit,cancel,alarm;
    private EditText text,descr,target,unit;
    private RadioButton type;
    private String texts = "";
    private String types= "";
    private  String targets = ""; private String units= "";
    /**
     * targets and targets_original get the same raw text in initialize. validate parses
     * targets_original, while onSuccess stores targets.
     */
    private String targets_original=""; private  String descrs= "";
    private TaskHelper_zProject_item mHelper;
    NumberPicker np;
    String parentid="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_dialog_layout2_project_item);

        text = (EditText) findViewById(R.id.edit_text2);
        descr = findViewById(R.id.edit_text2_descr);
        type = findViewById(R.id.checklist);
        target = findViewById(R.id.edit_target2);
        unit = findViewById(R.id.edit_unit2);

        submit = (Button) findViewById(R.id.edit_button2);
        cancel = (Button) findViewById(R.id.edit_button2_cancel_new);
        // Starting at "checklist" means a form submitted without touching the radio buttons is
        // validated as a checklist item.
        types = "checklist";
        Intent intent = getIntent();
        // Becomes the pid of the new item and scopes the duplicate-name check.
        parentid = intent.getStringExtra("parentid");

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

    public void register(){
        initialize();
        if (validate()) {

            onSuccess();
            super.onBackPressed();

        }
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        int id = view.getId();
        if (id == R.id.checklist) {
            if (checked) {
                types = "checklist";
                // INVISIBLE keeps the fields' space in the layout. initialize still reads their
                // text, and onSuccess stores it even for checklist items.
                unit.setVisibility(View.INVISIBLE);
                target.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.normal) {
            if (checked) {
                types = "normal";
                unit.setVisibility(View.VISIBLE);
                target.setVisibility(View.VISIBLE);
                target.setHint("e.g. 60 (Target: Number of Units)");
            }
        }
    }


    public void onSuccess() {

        mHelper = new TaskHelper_zProject_item(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from tasks_tab_jj_6", null);
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isLast()) {
                cursor.moveToNext();
            }
        }
        cursor.close();



        final ContentValues values = new ContentValues();


        values.put("title",texts);
        values.put("descr", descrs);
        values.put("type",types);
        values.put("target",targets);
        values.put("unit",units);
        values.put("pid",parentid);
        values.put("percent", "0");
        values.put("chrono", "0");






        // CONFLICT_REPLACE replaces any row that clashes with a table constraint instead of
        // failing the insert.
        db.insertWithOnConflict("tasks_tab_jj_6", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.close();



    }


    public boolean validate() {
        boolean valid = true;

        if(types.isEmpty())
        {
            type.setError("Please select Type of Task");
            return false;
        }


        // Runs for both types and compares titles only within the same parentid, so two projects
        // can each have an item with the same name.
        boolean isRepeated = name_repeated(texts);
        if (isRepeated) {
            text.setError("Task Name already exists");
            valid = false;
        }

        if(types.equals("normal"))
        {
            // Same rule for both types: a trimmed title of 1 to 80 characters.
            if (texts.isEmpty() || texts.length() > 80){
                text.setError("Please enter valid Name with < 80 characters");
                valid = false;
            }

            // units is not trimmed, so a unit made only of spaces passes this check.
            if(units.isEmpty())
            {
                unit.setError("Please enter unit for Task");
                valid = false;
            }

            // The target is not trimmed either, and parseInt rejects spaces. So " 60" fails here,
            // and so do "12.5" and an empty field.
            if(!isNumeric(targets_original))
            {
                target.setError("Please enter Numeric/Integer value");
                valid = false;
            }

            else {

                int target_no = Integer.parseInt(targets_original);

                // The range is inclusive: "1" and "5000" pass, "5001" fails. "-5" gets past
                // isNumeric but fails here.
                if( !(target_no >= 1 && target_no <= 5000) )
                {
                    target.setError("Please enter No. between 1 & 5000");
                    valid = false;
                }
            }
        }

        else if(types.equals("checklist"))
        {
            if (texts.isEmpty() || texts.length() > 80){
                text.setError("Please enter valid Name with < 80 characters");
                valid = false;
            }

        }


        return valid;
    }


    public boolean name_repeated(String names)
    {

        mHelper = new TaskHelper_zProject_item(this);
        SQLiteDatabase db = mHelper.getWritableDatabase();

        String SQLITE_TABLE = "tasks_tab_jj_6" ;
        String [] retrcols = {"title"};
        Cursor cursor = db.query(SQLITE_TABLE,retrcols,"pid=? AND title=?", new String[]{parentid,names},null,null,null,null);

        if(cursor.getCount() > 0)
        {
            cursor.close();
            db.close();
            return true;
        }


        cursor.close();
        db.close();
        return false;
    }

    /**
     * True only when Integer.parseInt succeeds. Text too large for an int, such as "3000000000",
     * returns false.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public void initialize() {

        texts = text.getText().toString();
        texts=texts.trim();

        descrs = descr.getText().toString();
        descrs=descrs.trim();

        // Title and description are trimmed, but the target and unit are read as typed.
        targets= targets_original=target.getText().toString();

        units=unit.getText().toString();

    }


}
