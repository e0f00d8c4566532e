/*
 * Abstract cache that holds diagnosis results under one id and version number; subclasses decide
 * which entries are valid and how insertResult stores them. addResult validates entries whose
 * model is nonzero, creates the list on the first add using that entry's id, then appends. clear
 * drops the list and resets id and version, so the next add starts a new cache.
 */
package app.remote;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class ResultCache {
	public List<ResultEntry> results = null;
	public String id = null;//诊断结果的id值
	public int version = 0;//诊断结果的版本
	/**
	 * containsResult overwrites this one shared probe on every call, so two concurrent lookups can
	 * disturb each other.
	 */
	public ResultEntry probe = new ResultEntry(0, 0);//用来判断是否包含当前的结果，和一般的结果类不同

	public void clear()
	{
		if(results != null) {
			results.clear();
			results = null;
		}

		id = null;
		version = 0;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public abstract void insertResult(int cmd, ResultEntry entry);//插入结果
	public void initResults(String id) {
		this.id = id;
		results = new ArrayList<>();
	}

	public abstract boolean isValidResult(ResultEntry result);

	/**
	 * Relies on the equality of ResultEntry; returns false while results is still null.
	 */
	public boolean containsResult(String id, String cmd)
	{
		probe.id = id;
		probe.cmd = cmd;
		return results != null && results.contains(probe);
	}

	public String getId()
	{
		return id;
	}
	
	public void addResult(ResultEntry cmdResult)
	{
		// Entries with model 0 skip validation.
		if(cmdResult.getModel() != 0) {
			if(!isValidResult(cmdResult))
				return;//无效的结果，不缓存
		}
		if(results == null) {
			//开始保存第一个
			initResults(cmdResult.id);
		}

		// There is no duplicate check; adding an equal entry twice stores it twice.
		results.add(cmdResult);
	}

	public int getVersion2() {
		Log.i("Sanda", "OnResultListener getVersion()="+version);
		return version;
	}

	public boolean isEmpty() {
		return (results == null) || (results.size() == 0);
	}
}
