/*
 * Lets the user add a task and pick both its type and which of three task tables receives it, with
 * the name box prefilled from the "name" intent extra. Type buttons go to onRadioButtonClicked and
 * category buttons to onRadioButtonClicked2, which set the shared types and fragname fields.
 * Submit runs register: initialize copies the widgets into the string fields, validate checks
 * them, including that a category was chosen, and onSuccess inserts the row before the screen
 * closes. Cancel leaves without writing.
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

import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;
import com.selmelin.dailyplan.db.TaskHelper_zProject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PopDialogLayout2_future extends AppCompatActivity {

    private EditText text;
    private RadioButton type;
    private EditText target;
    private EditText unit;
    private String texts = "";
    /**
     * With this default, submitting without touching a type button is treated as a checklist task.
     */
    private String types = "checklist";
    /**
     * Column value for target. For timers it is the formatted time, e.g. "01:15:00" for 75, while
     * targets_original keeps the typed number for validate.
     */
    private String targets = "";
    /**
     * Becomes "minutes" when the timer button is picked. For other types initialize copies it from
     * the unit field.
     */
    private String units = "";
    NumberPicker np;
    private TaskHelper_tab1 mHelper1;
    private TaskHelper_tab2 mHelper2;
    private TaskHelper_tab3 mHelper3;
    private TaskHelper_zProject mHelperp;
    /**
     * Used only to carry the "select category" error mark; it is looked up by the frag3 id.
     */
    private RadioButton fragname_radio;
    Button alarm;
    Button submit;
    Button cancel;
    /**
     * Starts empty so validate can tell that no category button has been clicked yet.
     */
    private String fragname = "";
    private String targets_original = "";
    String taskname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        taskname = intent.getStringExtra("name");

        setContentView(R.layout.pop_dialog_layout2_future);

        text = findViewById(R.id.edit_text2);
        // The name is only a starting value. initialize reads whatever the box holds at submit
        // time.
        text.setText(taskname);
        type = findViewById(R.id.checklist);
        target = findViewById(R.id.edit_target2);
        unit = findViewById(R.id.edit_unit2);

        submit = findViewById(R.id.edit_button2);
        cancel = findViewById(R.id.edit_button2_cancel_new);
        fragname_radio = findViewById(R.id.frag3);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               register(); // controller --register()
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No initialize or onSuccess runs on this path, so the tables are untouched.
                onBackPressed();
            }
        });

    }

    /**
     * On finger-down outside the focused EditText's screen rectangle, focus is cleared and the
     * soft keyboard is closed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide keyboard on outside touch of any edit text view:
        if (ev.getAction() == MotionEvent.ACTION_DOWN ){
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The rectangle is in screen coordinates, so it is compared with getRawX and
                // getRawY.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event continues to the superclass in every case, so the touched view still gets it.
        return super.dispatchTouchEvent( ev );
    }

    /**
     * The order is fixed: widgets are copied into fields, the fields are checked, then the row is
     * written.
     */
    public void register(){
        initialize(); // declare element values
        if (validate()) {
            onSuccess();
            // A failed validation keeps the screen open with error marks shown.
            super.onBackPressed();
        }
    }

    /**
     * A branch runs only if its button ended up checked. Picking timer also fixes units, because
     * initialize skips the hidden unit field for timers.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) { //check status of selected radio button

            case R.id.normal:
                if (checked) {
                    types = "normal";
                    unit.setVisibility(View.VISIBLE);
                    target.setVisibility(View.VISIBLE);
                    target.setHint("e.g. 60 (Target: Number of Units)");
                } break;
            case R.id.checklist:
                if (checked) {
                    types = "checklist";
                    unit.setVisibility(View.INVISIBLE);
                    target.setVisibility(View.INVISIBLE);
                } break;
            case R.id.timer:
                if (checked) {
                    types = "timer";
                    units = "minutes";
                    unit.setVisibility(View.INVISIBLE);
                    target.setVisibility(View.VISIBLE);
                    target.setHint("e.g. 75 (Target: in Minutes)");
                } break;
        }
    }


    /**
     * Unlike the type handler, this does not look at isChecked, so any click on a category button
     * sets fragname. Other ids leave it unchanged.
     */
    public void onRadioButtonClicked2(View view) {
        switch(view.getId()) { //check which task category was selected

            case R.id.frag1:
                fragname = "frag1";
                break;
            case R.id.frag2:
                    fragname = "frag2";
                break;

            case R.id.frag3:
                    fragname = "frag3";
                break;
        }
    }

    /**
     * The branches differ only in helper and table. Each one reads ctr from the row the cursor
     * reaches last and stores it plus one, so a last ctr of 7 gives 8. With no rows, ctr starts at
     * 1. A fragname outside the three names writes nothing.
     */
    public void onSuccess(){

        if (fragname.equals("frag1")){
            mHelper1 = new TaskHelper_tab1(this);
            SQLiteDatabase db = mHelper1.getWritableDatabase();
            Cursor c =  db.rawQuery("select * from"+ " tasks_tab_jj_1", null);

            int counter_value = 0;
            String chrono = "0";

            if (c != null ) {
                if  (c.moveToFirst()) {
                    while ( !c.isLast() ) {
                        c.moveToNext();
                    } //This loop will move cursor to last row of database
                    if (types.equals("timer")){ // a new timer task starts at 00:00
                        chrono = "00:00";
                    } else {
                        chrono = "0";

                    }
                    counter_value = c.getInt(c.getColumnIndex("ctr"));
                }
                c.close();
            }
            Calendar now = Calendar.getInstance();
            // Gives a day, short month and four-digit year in the default locale, the same string
            // name_repeated compares against.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String formatedDate = dateFormat.format(now.getTime());

            ContentValues val = new ContentValues();
            val.put("title",texts);
            val.put("type",types);
            val.put("target", targets);
            val.put("unit", units);
            counter_value++;
            val.put("ctr",counter_value);
            val.put("date", formatedDate);
            val.put("percent","0");
            val.put("chrono",chrono);

            // CONFLICT_REPLACE makes a row that clashes with a unique or primary-key constraint
            // replace the stored one. The constrained columns come from the helper's schema.
            db.insertWithOnConflict("tasks_tab_jj_1",null,val,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();

        } else if (fragname.equals("frag2")) {
            mHelper2 = new TaskHelper_tab2(this);
            SQLiteDatabase db = mHelper2.getWritableDatabase();
            Cursor c =  db.rawQuery("select * from"+ " tasks_tab_jj_2", null);

            int counter_value = 0;
            String chrono = "0";

            if (c != null ) {
                if  (c.moveToFirst()) {
                    while ( !c.isLast() ) {
                        c.moveToNext();
                    } //This loop will move cursor to last row of database
                    if (types.equals("timer")){ // a new timer task starts at 00:00
                        chrono = "00:00";
                    } else {
                        chrono = "0";

                    }
                    counter_value = c.getInt(c.getColumnIndex("ctr"));
                }
                c.close();
            }
            Calendar now = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String formatedDate = dateFormat.format(now.getTime());

            ContentValues val = new ContentValues();
            val.put("title",texts);
            val.put("type",types);
            val.put("target", targets);
            val.put("unit", units);
            counter_value++ ;
            val.put("ctr",counter_value);
            val.put("date", formatedDate);
            val.put("percent","0");
            val.put("chrono",chrono);

            db.insertWithOnConflict("tasks_tab_jj_2",null,val,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } else if (fragname.equals("frag3")) {
            mHelper3 = new TaskHelper_tab3(this);
            SQLiteDatabase db = mHelper3.getWritableDatabase();
            Cursor c =  db.rawQuery("select * from"+ " tasks_tab_jj_3", null);

            int counter_value = 0;
            String chrono = "0";

            if (c != null ) {
                if  (c.moveToFirst()) { // move cursor to first row
                    while ( !c.isLast() ) { // move cursor to last row
                    c.moveToNext();
                } //This loop will move cursor to last row of database

                    if (types.equals("timer")){ // a new timer task starts at 00:00
                        chrono = "00:00";
                    } else {
                        chrono = "0";
                    }
                    counter_value = c.getInt(c.getColumnIndex("ctr"));
                }
                c.close();
            }
            Calendar now = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String formatedDate = dateFormat.format(now.getTime());

            ContentValues val = new ContentValues();
            val.put("title",texts);
            val.put("type",types);
            val.put("target", targets);
            val.put("unit", units);
            counter_value++ ;
            val.put("ctr",counter_value);
            val.put("date", formatedDate);
            val.put("percent","0");
            val.put("chrono",chrono);

            db.insertWithOnConflict("tasks_tab_jj_3",null,val,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }
    }

    /**
     * Type and category problems return at once. A bad name only clears valid, so a target error
     * can be marked in the same pass.
     */
    public boolean validate() {
        boolean valid = true;
        if (types.isEmpty()){
            type.setError("Please select Type of Task");
            return false;
        }

        // A fragname still "" means no category button was clicked. Validation stops here, before
        // any name or target check.
        if ((fragname == null) || fragname.isEmpty()){
                fragname_radio.setError("Please select Task Category");
                return false;}

        // check if name is repeated
        if (fragname.equals("frag1")){
            // Only tasks bound for frag1 are checked against today's frag1 rows. The else branch
            // cannot undo an earlier failure, since none sets valid false before it.
            if (name_repeated(texts)) {
                text.setError("Task Name already exists");
                valid = false;
            } else {
                valid = true;
            }
        } // only for frag1

        // check if name fits for normal-task
        if (types.equals("normal")) {
            // After trimming, 1 to 80 characters pass. An empty or 81-character name fails.
            if (texts.isEmpty() || texts.length() > 80 ) {
                text.setError("Please enter valid Name with < 80 characters");
                valid = false;
            }
            // check if target quant is num and between 1-5000
            if (!isNumeric(targets_original)){
                target.setError("Please enter Numeric/Integer value");
                return false;
            } else {
                // isNumeric already parsed this string, so this parse cannot throw. Targets from 1
                // to 5000 inclusive pass.
                int targ_int = Integer.parseInt(targets_original);
                if (targ_int < 1 || targ_int > 5000) {
                    target.setError("Please enter No. between 1 & 5000");
                    return false;
                }
            }
        } // for normal-task

        // check if name fits for checklist-task
        else if  (types.equals("checklist")){
            // Only the name matters for a checklist, and a bad one returns false directly.
            if (texts.isEmpty() || texts.length() > 80 ) {
                text.setError("Please enter valid Name with < 80 characters");
                return false;
            }
        } // for checklist-task

        // check if name fits for timer-task
        else if  (types.equals("timer")){
            if (texts.isEmpty() || texts.length() > 80 ) {
                text.setError("Please enter valid Name with < 80 characters");
                valid = false;
            }
            //check if target quant is num & b/w 1 mins to 12 hrs = 720 mins
            if (!isNumeric(targets_original)){
                target.setError("Please enter Numeric/Integer value");
                return false;
            } else {
                int targ_int = Integer.parseInt(targets_original);
                // 720 passes and is later stored as "12:00:00"; 721 fails.
                if (targ_int < 1 || targ_int > 720) { // 720 mins = 12 hrs
                    target.setError("Please enter No. between 1 & 720");
                    return false;
                }
            }

        } // for timer-task


        return valid;
    }

    /**
     * A match needs the same title and today's date string in the frag1 table, so yesterday's task
     * of that name is allowed. Bound arguments keep quotes in the name literal.
     */
    public boolean name_repeated(String text_b) {
        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();
                Calendar now = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String formatedDate = dateFormat.format(now.getTime());

                Cursor row_exist = null;

                row_exist = db.query(
                "tasks_tab_jj_1",
                new String[] {"title","date"},
                "title=? AND date=?",
                new String[]{text_b,formatedDate},
                null, null, null, null );

                if (row_exist.getCount() > 0){
                row_exist.close();
                db.close();
                return true;
                }
                row_exist.close();
                db.close();
        return false;
        }

    // function to check if string is integer
   public static boolean isNumeric(String str) {
        // parseInt takes an optional sign, so "-2" passes. A blank string, embedded spaces,
        // decimals and values outside the int range return false.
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

    //method to assign the user-input values to respective variables
    public void initialize() {

        texts = text.getText().toString();
        // The trimmed name is what validate, name_repeated and onSuccess all use.
        texts = texts.trim(); // trim white spaces before/after name

        targets = target.getText().toString();
        // Kept before the timer formatting below replaces targets, so the numeric checks see the
        // original digits.
        targets_original = targets;

        if (types.equals("timer")) {
            targets = convert_to_format(targets);
        }

        // A timer keeps the "minutes" set when it was chosen; its unit field is hidden.
        if (!types.equals("timer")) {
            units = unit.getText().toString();
        }
    }

    // Converts text minutes to mm:ss format, or hh:mm:ss from one hour on, to be pushed onto database
    public String convert_to_format(String minutes) {
        // On bad input mins stays 0 and the result is "00:00", with an error mark on the field.
        // validate rejects the same text afterwards.
        int mins = 0;
        try {
            mins = Integer.parseInt(minutes);
        } catch (NumberFormatException e) {
            target.setError("Please enter Numeric/Integer value");
        }
        String hrs_text;
        String mins_text;
        int hrs_int;
        int mins_int;

        // Below 60 the output is minutes and ":00": 7 gives "07:00" and 30 gives "30:00".
        if (mins <= 9) {
            mins_text = "0" + String.valueOf(mins);
            return (mins_text + ":" + "00");
        } else if (mins >= 10 && mins <= 59) {
            mins_text = String.valueOf(mins);
            return (mins_text + ":" + "00");
        } else {
            // From 60 minutes up, hours and remaining minutes are padded to two digits: 90 gives
            // "01:30:00" and 720 gives "12:00:00".
            hrs_int = mins / 60;
            mins_int = mins % 60;

            if (hrs_int <= 9 && mins_int <= 9) {
                hrs_text = "0" +String.valueOf(hrs_int);
                mins_text = "0" + String.valueOf(mins_int);
            } else if (hrs_int <= 9 && mins_int >= 10) {
                hrs_text = "0" +String.valueOf(hrs_int);
                mins_text = String.valueOf(mins_int);
            } else if (hrs_int >= 10 && mins_int <= 9) {
                hrs_text = String.valueOf(hrs_int);
                mins_text = "0" + String.valueOf(mins_int);
            } else if (hrs_int >= 10 && mins_int >= 10) {
                hrs_text = String.valueOf(hrs_int);
                mins_text = String.valueOf(mins_int);
            } else {
                return minutes;
            }

            return (hrs_text + ":" + mins_text + ":" + "00");
        }
    }
}
