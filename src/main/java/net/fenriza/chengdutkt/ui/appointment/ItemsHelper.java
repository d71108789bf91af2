/*
 * Helpers for the appointment list's dated items: addItems pads a list of
 * DoctorShiftCaseListEntity.Items to six entries, giving each new entry the day after the one
 * before it. It reads the last item's date with converToDate, steps forward with tomorrowDate and
 * writes each new date with parseDateToString. getWeek separately turns a date string into its
 * Chinese weekday character.
 */
package net.fenriza.chengdutkt.ui.appointment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity;
import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity.Items;

public class ItemsHelper {
	public static final int totalSize = 6;
	public static List<Items> addItems(List<Items> itemsList){
		
		// Lists already holding six or more items are returned as they are. For four items, dates
		// gets 3 slots and sdates 2, so the two new items are dated one and two days after the
		// last item.
		if(itemsList.size() < totalSize){
			Date[] dates = new Date[totalSize - itemsList.size() + 1];
			String[] sdates = new String[totalSize - itemsList.size()];
			try {
				// An empty list makes get(-1) throw, and an unparseable date throws from
				// converToDate; either way the list comes back unchanged.
				dates[0] = tomorrowDate(converToDate(itemsList.get(itemsList.size() - 1).getDate()));
			} catch (Exception e) {
				e.printStackTrace();
				return itemsList;
			}
			// The bound is fixed while this loop runs because items are only added in the next
			// loop, which is why dates needs one extra slot.
			for(int i = 0; i < totalSize - itemsList.size(); i++){
				dates[i+1] = tomorrowDate(dates[i]);
				sdates[i] = parseDateToString(dates[i]);
			}
			
			for(int i = 0; i < sdates.length; i++){
				DoctorShiftCaseListEntity d = new DoctorShiftCaseListEntity();
				Items item = d.new Items();
				item.setDate(sdates[i]);
				itemsList.add(item);
			}
		}
		
		return itemsList;
	}
	
	public static Date converToDate(String strDate) throws Exception{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}
	public static String parseDateToString(Date date){ 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		String sdate = formatter.format(date);
		return sdate;
	}

	/**
	 * Returns one character for the weekday, from Sunday as 1 to Saturday as 7; if parsing fails,
	 * c keeps the current time, so today's weekday is returned.
	 */
	public String getWeek(String pTime) {

		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}
	
	public static Date tomorrowDate(Date date){
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Adding to DAY_OF_MONTH rolls into the next month or year, so the last day of a month
		// steps to the 1st.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}
}
