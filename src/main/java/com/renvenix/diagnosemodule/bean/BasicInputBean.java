package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicInputBean {
	public String title = "";
	public String inputType = "";
	public String prefix = "";
	public boolean canEdit;
	public ArrayList<String> choiceData = new ArrayList<String>();
	public int position;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	public ArrayList<String> getChoiceData() {
		return choiceData;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
