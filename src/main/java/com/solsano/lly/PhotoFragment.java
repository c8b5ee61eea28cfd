/*
 * Shows a grid of photos passed in through the fragment's arguments, and opens a full-screen pager
 * at the tapped photo. onCreateView inflates the layout only once and keeps it in a field, so
 * later calls reuse the same view and its already-bound grid. initView reads the photo list, wires
 * the click handler and chooses between the grid and the empty-state scroll view. The inner
 * adapter reads the same data list the click handler uses, so a grid position matches the index in
 * the URL lists sent to the pager.
 */
package com.solsano.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.bean.VillageDetailsBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment {
	private Activity context;
	private View view;
	private PullToRefreshScrollView lvNoorder;
	private GridView gridView;
	/**
	 * Photo list read from the "photoFragment" argument and shared by the adapter and the click
	 * handler.
	 */
	List<VillageDetailsBean.ReturnDataBean.PhotosBean> data;
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read and the grid is bound only on the first call; later calls return the
		// cached view without reading the arguments again.
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridview_photofragment, null);
			this.context = getActivity();
			imageLoader = ImageLoader.getImageLoader();
			initView();
		}
		// A cached view may still be attached to the container from an earlier onCreateView. A
		// view can have only one parent, so it is detached here, or adding it to the new container
		// would fail.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		
		return view;
	}

	private void initView() {
		lvNoorder =  (PullToRefreshScrollView) view.findViewById(com.solsano.tyzx.R.id.lv_noorder);
		gridView = (GridView) view.findViewById(com.solsano.tyzx.R.id.gridView);
		data = getArguments().getParcelableArrayList("photoFragment");
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both lists are rebuilt on every tap from the whole data list, in the same order,
				// so position points at the tapped photo in each. urls2 holds thumbnail addresses
				// and urls3 holds full-size addresses.
				ArrayList<String> urls2 = new ArrayList<String>();
				ArrayList<String> urls3 = new ArrayList<String>();
				for(int i = 0;i<data.size();i++){
					urls2.add(data.get(i).getPhoto_address_thumbnail());
					urls3.add(data.get(i).getPhoto_address());
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls3);
				intent.putExtra("image_index", position);
				intent.putExtra("image_urls1", urls2);
				context.startActivity(intent);
	        }
	    });
		Log.v("TAG",data.toString());
		Log.v("TAG",data.size()+"--");
		// With no photos the grid is hidden and the pull-to-refresh view is shown instead; an
		// adapter is created only when there is at least one photo.
		if(data.size()>0){
			GridViewAdapter adapter = new GridViewAdapter();
			gridView.setVisibility(View.VISIBLE);
			lvNoorder.setVisibility(View.GONE);
			gridView.setAdapter(adapter);
		}else{
			gridView.setVisibility(View.GONE);
			lvNoorder.setVisibility(View.VISIBLE);
		}

	}

	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return data.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// A recycled cell brings its holder in its tag, so findViewById runs only when a cell
			// is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item, null);
				viewHolder.image = (ImageView) convertView
						.findViewById(io.rong.imlib.R.id.image);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The tag is set before showImageView, so a recycled cell's ImageView already names
			// its current thumbnail when loading starts.
			viewHolder.image.setTag(data.get(i).getPhoto_address_thumbnail());
			imageLoader.showImageView(viewHolder.image, data.get(i).getPhoto_address_thumbnail(), context);
			viewHolder.tvName.setText(data.get(i).getPhotos_name());
			return convertView;
		}

		/**
		 * Caches one cell's views between getView calls.
		 */
		class ViewHolder {
			ImageView image;
			TextView tvName;
		}
	}

}
