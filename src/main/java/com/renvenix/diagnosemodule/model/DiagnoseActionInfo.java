/*
 * Holds string constants that form action names under a shared prefix.
 */
package com.renvenix.diagnosemodule.model;

public class DiagnoseActionInfo {

	//Action 头
	public final static String HeadName = "com.renvenix.pro.";
	//初始诊断服务信息
	public final static String DiagServiceInitMessager = HeadName+ "InitClientMessager";
}
