/*
 * Builds the view pages for the face panel. createFaceGrid wraps one FaceGridAdapter grid in a
 * RelativeLayout, while the four create*Pages methods split a name array into pages and give each
 * page a GridView backed by a FaceAdapter slice. Page size and column count come from resources
 * read through getDoubleResource and getIntResource, which fall back to fixed defaults. When focus
 * adaptation is on, each grid gets a transparent selector and an item click listener that forwards
 * the position to its adapter. The page builders read resources through the static
 * AppConstants.context, which must be set before they run.
 */
package app.face;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import config.AppConstants;
import app.database.AppDatabase;
import chat.voice.PlayerCallback;

import java.util.ArrayList;

/**
 * 创建表情控件工厂
 */
public class FaceGridFactory {

	/**
	 * double类型的对应关系
	 * */
	public static double getDoubleResource(int id){
		// Any failure, from a missing resource to a string that does not parse as a double, is
		// logged and the default 10 is returned, so the page math always has a value.
		double num = 10d;
		try {
			String doubleStr = AppConstants.context.getResources().getString(id);
			num = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			Log.e("Sanda", "getDoubleXML:"+e.getMessage());
		}
		return num;
	}
	
	/**
	 * int类型的对应关系
	 * */
	public static int getIntResource(int id){
		// Falls back to 5 when the integer resource cannot be read.
		int num = 5;
		try {
			num = AppConstants.context.getResources().getInteger(id);
		} catch (Exception e) {
			Log.e("Sanda", "getDoubleXML:"+e.getMessage());
		}
		return num;
	}
	/**
	 * 创建表情
	 * @param context 上下文
	 * @param handler 处理表情的句柄
	 * @param type 表情的类型
	 * */
		public static ArrayList<View> createFaceGrid(Context context,PlayerCallback handler,String word,int type,boolean offset,boolean flag) {
			RelativeLayout rlLayout = new RelativeLayout(context);
			rlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ArrayList<View> grids = new ArrayList<View>();
			GridView grid = new GridView(context);
			// This single grid has a fixed 5 columns, unlike the resource-driven page builders.
			grid.setNumColumns(5);
			grid.setGravity(Gravity.CENTER);
			LayoutParams lay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lay.addRule(RelativeLayout.CENTER_VERTICAL);
			grid.setLayoutParams(lay);
			
			
			// When flag is false the caller's type is replaced: it becomes 0 if the database has a
			// face named word and -1 otherwise, and the adapter receives the result.
			if(!flag){
				if(null!=AppDatabase.getInstance(context).findFaceByName(word)){
					type = 0;
				}else {
					type = -1;
				}
			}
			final FaceGridAdapter ad =	new FaceGridAdapter(context,handler,offset,type,flag);
			grid.setAdapter(ad);
			// Item clicks are routed to handleClick only in focus-adapt mode; the selector makes
			// the focus highlight transparent.
			if (GDApplication.isFocusAdapt()) {
				grid.setSelector(R.drawable.matco_bg_focus_transparent);
				grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						ad.handleClick(position);
					}
				});
			}
			rlLayout.addView(grid);
			grids.add(rlLayout);
			// The returned list always holds exactly one page.
			return grids;
		}
		/** 创建pad表情陈列　car表情 **/
		public static ArrayList<View> createCarPages(PlayerCallback handler) {
			ArrayList<View> grids = new ArrayList<View>();
			String[] str = AppConstants.context.getResources().getStringArray(R.array.face_car_name);

			//每页的表情个数
			double dd = getDoubleResource(R.string.face_page_num_car);
			// The count is kept as a double so the page count keeps its fraction before rounding
			// up; a holds the same value truncated for the slice bounds.
			int a = (int)dd;
			//每行的表情个数
			int rowExped=getIntResource(R.integer.face_row_num_car);

			// Rounds up so a partial last page still gets a grid, e.g. 45 names at 20 per page
			// gives ceil(2.25) = 3 pages, and page 2 asks for 40 to 59.
			int pages = (int) Math.ceil(str.length / dd);

			for (int page = 0; page < pages; page++) {
				GridView grid = new GridView(AppConstants.context);
				grid.setNumColumns(rowExped);
				grid.setGravity(Gravity.CENTER);
				// Each page's adapter gets start page*a and end page*a + a - 1, so pages cover
				// consecutive runs of a faces.
				final FaceAdapter ad = new FaceAdapter(AppConstants.context, handler, FaceAdapter.FaceType.car, page * a, page * a
						+ (a -1));
				grid.setAdapter(ad);
				if (GDApplication.isFocusAdapt()) {
					grid.setSelector(R.drawable.matco_bg_focus_transparent);
					grid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							ad.dispatchClick(view, position);
						}
					});
				}
				// The GridView itself is the page, with no wrapping layout, unlike createFaceGrid.
				grids.add(grid);
			}

			return grids;
		}

	/**
	 * 创建pad表情陈列
	 * */
	public static ArrayList<View> createFacePages(PlayerCallback handler) {
		ArrayList<View> grids = new ArrayList<View>();
		// Same paging as createCarPages, over face_name with yellow faces.
		String[] str = AppConstants.context.getResources().getStringArray(R.array.face_name);
		
		//每页的表情个数
		double dd = getDoubleResource(R.string.face_page_num);
		int a = (int)dd;
		//每行的表情个数
		int rowExped=getIntResource(R.integer.face_row_num);
		
		int pages = (int) Math.ceil(str.length / dd);
		
		for (int page = 0; page < pages; page++) {
			GridView grid = new GridView(AppConstants.context);
			grid.setNumColumns(rowExped);
			grid.setGravity(Gravity.CENTER);
			final FaceAdapter ad = new FaceAdapter(AppConstants.context, handler, FaceAdapter.FaceType.yellow, page * a, page * a
					+ (a -1));
			grid.setAdapter(ad);
			if (GDApplication.isFocusAdapt()) {
				grid.setSelector(R.drawable.matco_bg_focus_transparent);
				grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						ad.dispatchClick(view, position);
					}
				});
			}
			grids.add(grid);
		}
		
		return grids;
	}
	
	/**
	 * 创建pad表情陈列　Gay表情
	 * */
	public static ArrayList<View> createGayPages(PlayerCallback handler) {
		ArrayList<View> grids = new ArrayList<View>();
		// Same paging over face_gay_name; these adapters also load descriptions.
		String[] str = AppConstants.context.getResources().getStringArray(R.array.face_gay_name);
		
		//每页的表情个数
		double dd = getDoubleResource(R.string.face_page_num_gay);
		int a = (int)dd;
		//每行的表情个数
		int rowExped=getIntResource(R.integer.face_row_num_gay);
		
		int pages = (int) Math.ceil(str.length / dd);
		
		for (int page = 0; page < pages; page++) {
			GridView grid = new GridView(AppConstants.context);
			grid.setNumColumns(rowExped);
			grid.setGravity(Gravity.CENTER);
			final FaceAdapter ad = new FaceAdapter(AppConstants.context, handler, FaceAdapter.FaceType.gay, page * a, page * a
					+ (a - 1));
			grid.setAdapter(ad);
			if (GDApplication.isFocusAdapt()) {
				grid.setSelector(R.drawable.matco_bg_focus_transparent);
				grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						ad.dispatchClick(view, position);
					}
				});
			}
			grids.add(grid);
		}
		
		return grids;
	}
	
	/**
	 * 创建pad表情陈列　鹅表情
	 * */
	public static ArrayList<View> createGoosePages(PlayerCallback handler) {
		ArrayList<View> grids = new ArrayList<View>();
		// Same paging over face_goose_name with goose faces.
		String[] str = AppConstants.context.getResources().getStringArray(R.array.face_goose_name);
		
		//每页的表情个数
		double dd = getDoubleResource(R.string.face_page_num_goose);
		int a = (int)dd;
		//每行的表情个数
		int rowExped=getIntResource(R.integer.face_row_num_goose);
		
		int pages = (int) Math.ceil(str.length / dd);
		
		for (int page = 0; page < pages; page++) {
			GridView grid = new GridView(AppConstants.context);
			grid.setNumColumns(rowExped);
			grid.setGravity(Gravity.CENTER);
			final FaceAdapter ad = new FaceAdapter(AppConstants.context, handler, FaceAdapter.FaceType.goose, page * a, page * a
					+ (a - 1));
			grid.setAdapter(ad);
			if (GDApplication.isFocusAdapt()) {
				grid.setSelector(R.drawable.matco_bg_focus_transparent);
				grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						ad.dispatchClick(view, position);
					}
				});
			}
			grids.add(grid);
		}
		
		return grids;
	}

}
