/*
 * Drives a grid of page thumbnails with one cell per page, and marks the cell of the current page
 * as activated so its drawable state can highlight it. setPageIndex moves the mark and redraws;
 * the page count is fixed at construction.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

/** 
 * 功	能:  缩略图
 */
public class ImagePageAdapter extends BaseAdapter {


	private LayoutInflater mInflater;
	/**
	 * Compared with the zero-based adapter position, so the first page is index 0.
	 */
	private int currPageIndex = 0;		//当前页
	private int totalPageNumber = 0;	//总页数
	private ImagePageHolder holder = null;
	
	
	public ImagePageAdapter(Context context, int totalPages) {
		
		super();
		this.totalPageNumber = totalPages;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置当前页码
	 * @param currPage
	 */
	public void setPageIndex(int currPage) {
		this.currPageIndex = currPage;
		notifyDataSetChanged();
	}
	


	@Override
	public int getCount() {
		return totalPageNumber;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		if (convertView == null) {
			holder = new ImagePageHolder();
			convertView = mInflater.inflate(R.layout.item_grid_image, null);
			//初始化ViewHolder中的数据
			holder.pageImage = (ImageView) convertView.findViewById(R.id.image_page);
			//绑定holder数据
			convertView.setTag(holder);

		} else {
			holder = (ImagePageHolder) convertView.getTag();
		}
		//绘制页码
		holder.pageImage.setActivated(currPageIndex ==position);
		return convertView;
	}
	
	class ImagePageHolder{
		
		protected ImageView pageImage;

	}
	
}
