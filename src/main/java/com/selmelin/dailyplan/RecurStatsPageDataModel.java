package com.selmelin.dailyplan;

//Object a recurring task title is put into, with its chain of 100% days

public class RecurStatsPageDataModel {

    String title, duration;

    public RecurStatsPageDataModel(String title, String duration) {
        this.title = title;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }
    public String getDuration() { return duration; }
}
