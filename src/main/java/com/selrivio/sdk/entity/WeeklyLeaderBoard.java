/*
 * Board of one week-of-year and year. Its builder adds weekNum and year to the inherited tally
 * setters. Both values are stored as the caller gives them, with no check that the week belongs to
 * that year.
 */
package com.selrivio.sdk.entity;

/**
 * The board of one week (Calendar.WEEK_OF_YEAR) of one year.
 */
public class WeeklyLeaderBoard extends LeaderBoardData {
    private int weekNum;
    private int year;

    public int getWeekNum() { return weekNum; }
    public void setWeekNum(int weekNum) { this.weekNum = weekNum; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }

    public static class Builder extends CountBuilder<WeeklyLeaderBoard, Builder> {
        public Builder() {
            super(new WeeklyLeaderBoard());
        }

        public Builder weekNum(int weekNum) { board.setWeekNum(weekNum); return this; }
        public Builder year(int year) { board.setYear(year); return this; }
    }
}
