package com.galnevel.naliwan.data.been;

/**
 * 日历格子的日期: TicketGridViewAdapter only takes rows of it and reads no member.
 */
public class DayBean {

}
