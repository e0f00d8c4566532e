/*
 * Menu payload bean with three int fields, ui_type, item and normal, plus menudata typed as
 * List<Object>. Its elements therefore come untyped, and callers must cast or convert them.
 */
package app.diag.model;

import app.net.BaseBean;

import java.util.List;

public class MenuList extends BaseBean {

	public int ui_type;
	public int item;
	public int normal;
	public List<Object> menudata;

	public int getItem() {
		return item;
	}

	public List<Object> getMenudata() {
		return menudata;
	}

	public int getNormal() {
		return normal;
	}

	public int getUi_type() {
		return ui_type;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public void setMenudata(List<Object> menudata) {
		this.menudata = menudata;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public void setUi_type(int ui_type) {
		this.ui_type = ui_type;
	}
		
	@Override
	public String toString() {
		// Includes menudata through the list's own toString, so the output grows with the number
		// of menu entries.
		return "MenuList{" +
				"ui_type=" + ui_type +
				", item=" + item +
				", normal=" + normal +
				", menudata=" + menudata +
				'}';
	}
}
