/*
 * Shows two linked lists backed by the MediaCenter singleton: course sorts, and the levels of the
 * chosen sort. Choosing any sort row except the first rewrites MediaCenter's selection flags and
 * filtered level list, then refreshes both adapters. Choosing the first sort row or any level
 * posts message 5 to PersonListDataActivity instead.
 */
package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.master.R;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.adapter.MasterCourseAdapter;
import com.example.master.adapter.MasterLevelAdapter;
import com.example.master.logic.MediaCenter;

public class MasterCourseChooseView extends RelativeLayout {
	
	private ListView sortlistview;
	private ListView levellistview;
	public MasterCourseAdapter sortAdapter;
	public MasterLevelAdapter levelAdapter;
	public MasterCourseChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.master_course_choose,
				this);
		
		sortlistview = (ListView) findViewById(R.id.sortlistview);
		levellistview= (ListView) findViewById(R.id.levellistview);
		// The notifyDataSetChanged calls below only take effect if these adapters read the same
		// MediaCenter lists that the click handler edits.
		sortAdapter = new MasterCourseAdapter(context, MediaCenter.getIns().getCourseSort());
		levelAdapter = new MasterLevelAdapter(context, MediaCenter.getIns().getCourseLevel1());
		sortlistview.setAdapter(sortAdapter);
		levellistview.setAdapter(levelAdapter);
		
		sortlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position!=0){
					// mark the chosen sort and show only its levels
					MediaCenter.getIns().clearCourseLevel1();
					// Only the selected sort gets type 1. For example, clicking position 2 among
					// three sorts sets their types to 0, 0, 1.
					for(int i=0;i<MediaCenter.getIns().getCourseSort().size();i++){
						if(i==position){
							MediaCenter.getIns().getCourseSort().get(i).setType(1);
						}else{
							MediaCenter.getIns().getCourseSort().get(i).setType(0);
						}
					}
					// Keeps every level whose sortId matches the chosen sort's id, in its original
					// order.
					for(int i=0;i<MediaCenter.getIns().getCourseLevel().size();i++){
						if(MediaCenter.getIns().getCourseLevel().get(i).getSortId()==MediaCenter.getIns().getCourseSort().get(position).getId()){
							MediaCenter.getIns().addCourseLevel1(MediaCenter.getIns().getCourseLevel().get(i));
						}
					}
					sortAdapter.notifyDataSetChanged();
					levelAdapter.notifyDataSetChanged();
				}else{
					PersonListDataActivity.sendHandlerMessage(5, -1);
				}
			}
		});
		levellistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the filtered level list. The first sort row sends -1
				// instead.
				PersonListDataActivity.sendHandlerMessage(5, position);
			}
		});
		
	}

	
}
