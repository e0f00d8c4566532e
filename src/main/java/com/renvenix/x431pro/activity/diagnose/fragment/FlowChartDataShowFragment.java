package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import app.util5.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FlowChartDataShowFragment extends BaseDiagnoseFragment {

	/**
	 * The path is fixed once, when the class loads.
	 */
	public static final String infDataFilePath = PathUtils.getDiagnosePath()
			+ "df_data/InfData.txt";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateTable();
	}

	public final void populateTable() {
		// Keys run from 0 to size minus 1 without gaps, which lets the loop below look up each row
		// by its index.
		Map<Integer, String> data = parseInfFile(infDataFilePath);
		int confSize = data.size();
		TableLayout tab = (TableLayout) getActivity().findViewById(
				R.id.main_area);
		// Existing rows are removed so that a repeated call does not add a second copy.
		tab.removeAllViews();
		tab.setStretchAllColumns(true);
		for (int x = 0; x < confSize; x++) {
			TableRow row = new TableRow(mContext);
			// A line without ':' gives a one-element array, and its value cell is then
			// left empty. Only the text before the second ':' is shown.
			String[] tempStr = data.get(x).split(":");
			for (int y = 0; y < 2; y++) {
				TextView view = new TextView(mContext);
				view.setTextSize(26);
				Resources res = mContext.getResources();
				if (y == 0) {
					// The colon removed by split is added back after the key.
					String str = tempStr[y] + ":";// key关键字
					view.setTextColor(res.getColor(com.calleza.cybersdk.R.color.black));
					view.setText(str);
				} else {
					// 显示值
					view.setTextColor(res.getColor(R.color.grey));
					view.setText(tempStr.length > y ? tempStr[y] : "");
				}
				view.setBackgroundResource(R.drawable.table_flow_chart_bg);
				row.addView(view);
			}
			// Each row fills the table width and gets a weight of 1.
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tab.addView(row, lp);
		}
	}

	/**
	 * A missing file shows a toast and returns an empty map, so no rows are drawn. An exception
	 * while reading is printed, and the rows read up to that point are still returned.
	 */
	public Map<Integer, String> parseInfFile(String filePath) {
		Map<Integer, String> infData = new HashMap<Integer, String>();
		try {
			File infDataFile = new File(filePath);
			String line;
			if (infDataFile.isFile() && infDataFile.exists()) {
				InputStreamReader input = new InputStreamReader(
						new FileInputStream(infDataFile), "GB2312");
				BufferedReader reader = new BufferedReader(input);
				int i = 0;
				while ((line = reader.readLine()) != null) {
					// Blank lines are skipped and take no index.
					if (!"".equals(line)) {
						// Splits on a literal '+', so "VIN:ABC+1" keeps "VIN:ABC".
						String[] temp = line.split("\\+");
						String tmp = temp[0];
						infData.put(i, tmp);
						i++;
					}
				}
				input.close();
				reader.close();
			} else {
				Toast.makeText(getActivity(), "can not find file",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infData;
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_flow_chart_data_show,
				container, false);
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.report_car_sys_information);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves diagnosis through exitDiag rather than by popping this fragment.
			exitDiag();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
