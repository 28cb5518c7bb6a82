package com.selmelin.dailyplan;

//Object a row taken from one of the 3 task tables is put into
//frag attribute determines from which table the item is taken

public class HistoricalDataModel {

    /**
     * When the adapter builds it, fragName is "frag1", "frag2" or "frag3" and picks the row icon,
     * and percent already ends in "%".
     */
    String title, duration, percent, fragName, target, unit, type;
    /**
     * Unique only within its source table, so pair it with fragName to find the row.
     */
    int id;

    public HistoricalDataModel(String title, String duration, String percent, String fragName, int id, String target, String unit, String type) {
        this.title = title;
        this.duration = duration;
        this.percent = percent;
        this.fragName = fragName;
        this.id = id;
        this.target = target;
        this.unit = unit;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }
    public String getDuration() { return duration; }
    public String getPercent() {
        return percent;
    }
    public String getFragName() { return fragName; }
    public int getId() {
        return id;
    }
    public String getTarget() { return target; }
    public String getUnit() { return unit; }
    public String getType() { return type; }
}
