/*
 * Extends BasicMenuBean with a help-icon flag, two type strings and an index, and declares string
 * prefixes for label categories such as area, system, subsystem, brand, year, displacement and
 * vehicle model.
 */
package com.renvenix.diagnosemodule.bean;

/**  
 * 测试Menu的具体内容
 */
public class BasicMenuWithLabelBean extends BasicMenuBean{
	public boolean isHaveHelp = false;//是否具备帮助信息，若具备会显示相关的图标
	public String mi_type;
	public String menu_type;
	/**
	 * mi_index is 0 until setMi_index runs; the two type strings start null.
	 */
	public int mi_index;
	
	/**
	 * Each prefix is public, static and non-final, so any code can reassign it; none of them is
	 * read inside this class.
	 */
	public static String Const_Text_Label_MAREA="MAREA_";//大区
	public static String Const_Text_Label_MSYS="MSYS_";//系统
	public static String Const_Text_Label_MUND="MUND_";//子系统
	public static String Const_Text_Label_MPL="MPL_";//年代
	public static String Const_Text_Label_MBFUNC="MBFUNC_";//功能 (OBD,EOBD)
	
	public static String Const_Text_Label_MET="MET_";//扩展诊断选项
	public static String Const_Text_Label_MMAKE="MMAKE_";//品牌
	public static String Const_Text_Label_MSPF="MSPF_";//排量
	public static String Const_Text_Label_MCH="MCH_";//年产
	public static String Const_Text_Label_MYEAR="MYEAR_";//年款
	public static String Const_Text_Label_MSCANT="MSCANT_";//番号
	public static String Const_Text_Label_MSELKD="MSELKD_";//车型
	public static String Const_Text_Label_MGB="MGB_";//山系
	/**
	 * MVMAKE_ and MAPMAKE_ share the same region comment but are different strings.
	 */
	public static String Const_Text_Label_MVMAKE="MVMAKE_";//地区
	public static String Const_Text_Label_MAPMAKE="MAPMAKE_";//地区
	
	/**
	 * The accessor pair isHaveHelp/setHaveHelp names the bean property "haveHelp", not
	 * "isHaveHelp".
	 */
	public boolean isHaveHelp() {
		return isHaveHelp;
	}
	public void setHaveHelp(boolean isHaveHelp) {
		this.isHaveHelp = isHaveHelp;
	}
	public String getMi_type() {
		return mi_type;
	}
	public void setMi_type(String mi_type) {
		this.mi_type = mi_type;
	}
	public String getMenu_type() {
		return menu_type;
	}
	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}
	public int getMi_index() {
		return mi_index;
	}
	public void setMi_index(int mi_index) {
		this.mi_index = mi_index;
	}
	
	
	
}
