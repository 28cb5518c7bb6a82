/*
 * Holds the values shown for one task row: a name, a Button, a counter, and text fields for
 * chrono, target, type, unit, percent and descr. The constructor sets all of these, and getters
 * read them back; id and chrono_start_or_pause are not set by the constructor.
 */
package com.selmelin.dailyplan;

import android.widget.Button;

public class DataModel {

    String name;
    Button btn;
    int ctr;
    String chrono, target, type, unit, percent, descr;
    int id;
    boolean chrono_start_or_pause;

    /**
     * Each argument is stored as given, with no checks, so a null string passes straight through
     * to its getter.
     */
    public DataModel(String name, Button btn, int ctr, String chrono, String target, String type, String unit , String percent , String descr) {
        this.name = name;
        this.btn = btn;
        this.ctr = ctr;
        this.chrono = chrono;
        this.target = target;
        this.type = type;
        this.unit = unit;
        this.percent = percent;
        this.descr = descr;
    }

    public String getName() {
        return name;
    }

    public Button getButton() {
        return btn;
    }

    public int getId() { return id; }

    public int getCtr() { return ctr; }

    public String getChrono() { return chrono; }

    public String getTarget() { return target; }

    public String getType() { return type; }

    public String getUnit() { return unit; }

    public String getPercent() { return percent; }

    public String getDescr() { return descr; }
}
