/*
 * Lists questions as numbered rows, built either from plain strings wrapped in Contact objects
 * that carry only the text, or from Contact objects directly. Each row shows its 1-based position
 * and the Contact's name. animationStates lets each position play the item_list entrance animation
 * only the first time it is drawn.
 */
package com.jalveZo.nda.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.models.Contact;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	Context context;
	/**
	 * One flag per row, sized from the list at construction, so it covers exactly the rows present
	 * then.
	 */
	boolean[] animationStates;
	ArrayList<String> arrayList;
	List<Contact>list = new ArrayList<Contact>();
	public QuestionAdapter(Activity activity, ArrayList<String> arrayList) {
		myInflater = LayoutInflater.from(activity);
		this.arrayList = arrayList;
		// Each string becomes a row's question text.
		for (String name : arrayList)
			list.add(new Contact(0, name, null, null, null, null, null, null, null, null, null));
		context = activity.getApplicationContext();
		animationStates = new boolean[arrayList.size()];
	}

	/**
	 * Keeps the caller's list reference, so getCount follows later changes to that list.
	 */
	public QuestionAdapter (Activity activity,List<Contact>list ) {
		myInflater = LayoutInflater.from(activity);
		context = activity.getApplicationContext();
		this.list = list;
		animationStates = new boolean[list.size()];
	}
 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}						

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; the view passed in for reuse is replaced.
		convertView = myInflater.inflate(R.layout.question_item, null);
		ViewHolder holder = new ViewHolder();
		holder.number=(TextView)convertView.findViewById(R.id.number);
		holder.text=(TextView)convertView.findViewById(R.id.text);
		holder.number.setText("" +(position+1));
		holder.text.setText(list.get(position).getName());
		if(!animationStates[position]){
			animationStates[position] = true;

			Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_list);
			// The start offset grows by 10 ms per position, so row 5 starts 50 ms after row 0,
			// staggering the first appearance.
			animation.setStartOffset(position * 10);
			convertView.startAnimation(animation);
		}
		return convertView;
	}

	public class ViewHolder{
		TextView text,number;
	}
}
