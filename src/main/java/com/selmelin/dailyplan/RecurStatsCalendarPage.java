/*
 * Shows a month calendar for the task named by the taskname extra and marks each day on which that
 * task's row in tasks_tab_jj_1 has percent 100 or more. onCreate sets the title, starts weeks on
 * Sunday and adds the markers through add_events. It then keeps the month label in step as the
 * user scrolls months, and the cancel button leaves the page.
 */
package com.selmelin.dailyplan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.selmelin.dailyplan.db.TaskHelper_tab1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecurStatsCalendarPage extends AppCompatActivity {

    private TaskHelper_tab1 mHelper1;

    /**
     * Month label: the full month name, a dash and a space, then the four-digit year, in the
     * default locale.
     */
    private SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());

    CompactCalendarView compactCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recur_stats_calendar);

        String calendarname = getIntent().getStringExtra("taskname");

        TextView text = (TextView) findViewById(R.id.recurcalendarname);
        text.setText(calendarname);

        //connect monthYearText to monthYearname_calendar (file)
        final TextView monthYearText = (TextView) findViewById(R.id.monthyearname_calendar);

        //connect compactCalendar to compactcalendar_view (file)
        compactCalendar = findViewById(R.id.compactcalendar_view);
        compactCalendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // add event markers to the dates when the recur_events have been performed
        add_events(calendarname);

        compactCalendar.setEventIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);

        // set monthYearText with the current month
        Date currentTime = Calendar.getInstance().getTime();
        // The label starts on the current month; onMonthScroll replaces it with the month of each
        // first day scrolled to.
        monthYearText.setText(dateFormatMonth.format(currentTime));

        // set listener to the calendar

        compactCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

                    monthYearText.setText(dateFormatMonth.format(firstDayOfNewMonth));

            }
        });

        Button cancel = (Button) findViewById(R.id.edit_button2_cancel_calendar);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }

    /**
     * Reads every row for the title, turns its dd-MMM-yyyy date into milliseconds and adds a
     * color2 marker when percent is 100 or more; rows below 100 add nothing, and two qualifying
     * rows on one day add two markers.
     */
    protected void add_events(String calendarname) {

        Event event;

        mHelper1 = new TaskHelper_tab1(RecurStatsCalendarPage.this);
        SQLiteDatabase db = mHelper1.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_1", new String[]{"date", "percent"}
                ,"title" + "=?", new String[]{calendarname}, null, null, null, null);

        Long timeInMilliseconds=null;

        while (cursor!= null && cursor.moveToNext()) {
        {

            String date_text =   (cursor.getString(cursor.getColumnIndex("date")));

            String percent = (cursor.getString(cursor.getColumnIndex("percent")));

            // The same dd-MMM-yyyy pattern the other screens use to write and query dates, parsed
            // in the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date mDate = simpleDateFormat.parse(date_text);
                timeInMilliseconds = mDate.getTime();
            }
            catch (ParseException e) {
                // a date that does not read back gets no marker
                continue;
            }

            {

                // percent is stored as text and must hold an integer for this comparison.
                if (Integer.parseInt(percent)>= 100) {

                    event = new Event(ContextCompat.getColor(RecurStatsCalendarPage.this, R.color.color2), timeInMilliseconds, "Completed 100%");
                    compactCalendar.addEvent(event);
                }
           }
        }

    }

        cursor.close();
        db.close();

}


}
