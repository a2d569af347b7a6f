// Stand-in for the maker's utility module day-of-week enum (com.ibalife.ibaboss.utils.date.Week).
package com.ibalife.ibaboss.utils.date;

public enum Week {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY
}
