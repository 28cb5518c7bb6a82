/*
 * Shows a month calendar under a "History" heading, with weeks starting on Sunday, and opens the
 * historical activity for whichever day is tapped, passing that day as a formatted date extra. The
 * month header starts at the current month and is rewritten on each month scroll. A cancel button
 * leaves the page through the normal back handling.
 */
package com.selmelin.dailyplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * History: a month calendar whose day tap opens that day's tasks in historical.
 */
public class StatsPage extends AppCompatActivity {

    /**
     * The pattern gives the full month name, then a dash and a space, then the four-digit year,
     * all in the device's default locale.
     */
    private SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());

    CompactCalendarView compactCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar page of the recurring stats serves here too.
        setContentView(R.layout.recur_stats_calendar);

        TextView text = (TextView) findViewById(R.id.recurcalendarname);
        text.setText("History");

        final TextView monthYearText = (TextView) findViewById(R.id.monthyearname_calendar);
        monthYearText.setText(dateFormatMonth.format(Calendar.getInstance().getTime()));

        compactCalendar = findViewById(R.id.compactcalendar_view);
        compactCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {
                // historical matches rows by the same "dd-MMM-yyyy" text the tabs store.
                Intent intent = new Intent(StatsPage.this, historical.class);
                // No locale is passed here, so the abbreviated month in the text follows the
                // device's default language.
                intent.putExtra("date", new SimpleDateFormat("dd-MMM-yyyy").format(dateClicked));
                startActivity(intent);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // firstDayOfNewMonth is the first day of the month scrolled to, and only its month
                // and year reach the header.
                monthYearText.setText(dateFormatMonth.format(firstDayOfNewMonth));
            }
        });

        Button cancel = (Button) findViewById(R.id.edit_button2_cancel_calendar);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel goes through the back handling, so it leaves the page the same way the
                // system back key does.
                onBackPressed();
            }
        });
    }
}
