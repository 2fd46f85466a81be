/*
 * Groups call records into day buckets counted back from today's UTC midnight, merges runs of
 * matching records per day into one entry with a higher frequency, and returns them newest first.
 * contactInfoInfo moves the day window back through shared instance fields.
 */
package com.ixradex.util;

import com.ixradex.model.dial.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialContactHelper {
	private long dayTime;
	private final long DAYDATE=1000 * 60 * 60 * 24;//一天的毫秒数
	private Integer day=1;
	private Map<Integer,List<ContactInfo>> integerMap;
	private List<ContactInfo> dayList;
	public DialContactHelper(){
		integerMap=new HashMap<Integer, List<ContactInfo>>();
		dayList=new ArrayList<ContactInfo>();
	}
	
	/**
	 * 按天分组通话记录，合并同一天内相同的记录，并按时间倒序返回
	 */
	public  List<ContactInfo> FormatContactInfo(List<ContactInfo> contactInfo)
	{
		// Newest first, so the day window only ever moves back in time.
		Collections.sort(contactInfo, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo lhs, ContactInfo rhs) {
				return lhs.getDate()<rhs.getDate()?1:lhs.getDate()==rhs.getDate()?0:-1;
			}
		});
		Long todayTime= ((System.currentTimeMillis())/DAYDATE);
		dayTime=todayTime*DAYDATE;
		int len=contactInfo.size();
		for (int i = 0; i < len; i++) {
			contactInfoInfo(contactInfo.get(i));
		}
		
		List<ContactInfo> contactlist = Collections.synchronizedList(new ArrayList<ContactInfo>());
		ContactInfo infoOld;
		// A record matching the last kept one only raises that entry's frequency and is not added.
		for (Integer i1 : integerMap.keySet()) {
			infoOld=new ContactInfo();
			for (ContactInfo info : integerMap.get(i1)) {
				if(infoOld.equseMerge(info)){
					infoOld.setFrequency(infoOld.getFrequency()+1);
					continue;
				}
				infoOld=info;
				contactlist.add(info);
			}
		}
		
		
		// HashMap key order is arbitrary, so the merged list is sorted again.
		Collections.sort(contactlist, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo lhs, ContactInfo rhs) {
				return lhs.getDate()<rhs.getDate()?1:lhs.getDate()==rhs.getDate()?0:-1;
			}
		});
		return contactlist;
	}


	private void contactInfoInfo(ContactInfo contactInfo) {
		if(contactInfo.getDate()>=dayTime&&contactInfo.getDate()<dayTime+DAYDATE){
			List<ContactInfo> list= integerMap.get(day);
			if(list==null){
				dayList.add(contactInfo);
				integerMap.put(day, dayList);
			}else{
				list.add(contactInfo);
			}
		}else if(contactInfo.getDate()<dayTime&&contactInfo.getDate()>dayTime-DAYDATE*200){
			dayTime=dayTime-DAYDATE;
			day++;
			dayList=new ArrayList<ContactInfo>();
			contactInfoInfo(contactInfo);
		}
		
	}
}
