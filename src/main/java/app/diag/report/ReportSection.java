/*
 * Serializable holder for one report group: a title, a count and a list of sub-item strings,
 * reached through plain getters and setters. numbers is set on its own and is not derived from the
 * size of sublist.
 */
package app.diag.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报告分组：标题、数量及子项列表
 */
public class ReportSection implements Serializable{

	public static final long serialVersionUID = 3884373240591277260L;

	public int numbers;

	public String title;

	public ArrayList<String> sublist;

	

	public int getNumbers() {
		return numbers;
	}

	public ArrayList<String> getSublist() {
		return sublist;
	}

	public String getTitle() {
		return title;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public void setSublist(ArrayList<String> sublist) {
		this.sublist = sublist;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
