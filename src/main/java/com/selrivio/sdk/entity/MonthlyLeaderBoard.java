/*
 * Board of one month and year. Its builder adds month and year to the inherited tally setters.
 * Because month follows Calendar.MONTH, January is 0 and December is 11.
 */
package com.selrivio.sdk.entity;

/**
 * The board of one month (zero-based Calendar.MONTH) of one year.
 */
public class MonthlyLeaderBoard extends LeaderBoardData {
    private int month;
    private int year;

    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }

    public static class Builder extends CountBuilder<MonthlyLeaderBoard, Builder> {
        public Builder() {
            super(new MonthlyLeaderBoard());
        }

        public Builder month(int month) { board.setMonth(month); return this; }
        public Builder year(int year) { board.setYear(year); return this; }
    }
}
