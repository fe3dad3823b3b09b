/*
 * Supplies grid cells that pair each title in web with the drawable id at the same index in
 * Imageid. Each cell's background color is picked from its position modulo 10. getCount follows
 * web's length, so Imageid needs at least as many entries.
 */
package com.jalveZo.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveZo.nda.R;

public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private final String[] web;
	private final int[] Imageid;
	public HomeAdapter(Context c, String[] web, int[] Imageid) {
		mContext = c;
		this.Imageid = Imageid;
		this.web = web;
	}

	@Override
	public int getCount() {
		// Count comes from web alone; an Imageid shorter than web throws
		// ArrayIndexOutOfBoundsException at the first position it lacks.
		return web.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the title at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater layout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call; the view passed in for reuse is ignored.
		View rootView = layout.inflate(R.layout.grid_item, null);
		ViewHolder holder=new ViewHolder();
		holder.layout=(LinearLayout)rootView.findViewById(R.id.lay_grid);
		holder.textView=(TextView)rootView.findViewById(R.id.heading);
		holder.imageView=(ImageView)rootView.findViewById(R.id.grid_image);
 
		holder.textView.setText(web[position]);
		holder.imageView.setImageResource(Imageid[position]);
		// Colors cycle every ten positions: position 13 leaves 3 and gets red, while positions 0,
		// 10 and 20 fall through to lightblue.
		if(position%10==1)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.dialogtext2));
		else if(position%10==2)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_dark));
		else if(position%10==3)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.red));
		else if(position%10==4)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.df));
		else if(position%10==5)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.ce));
		else if(position%10==6)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
		else if(position%10==7)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_light));
		else if(position%10==8)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
		else if(position%10==9)
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.on2));
		else
			holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.lightblue));
		return rootView;
	}
	/**
	 * Groups the three views looked up for one cell; it lives only for the duration of that
	 * getView call.
	 */
	public class ViewHolder{
		TextView textView;
		ImageView imageView;
		LinearLayout layout;
	}
}
