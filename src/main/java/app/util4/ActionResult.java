/*
 * Carries the outcome of one contact or group action: which action ran, whether it succeeded, and
 * any payload, on top of the fields BaseResult adds. The action is fixed at construction, while
 * status and data are set afterwards and stay null until then.
 */
package app.util4;

import app.upgrade.model.BaseResult;

public class ActionResult extends BaseResult{
	
	public ActionType action;
	public ResultStatus status;
	/**
	 * Payload of any type, so readers must cast it to whatever the action produced.
	 */
	public Object data;
	
	
	public void setStatus(ResultStatus status){
		this.status  = status;
	}
	
	
	public void setData(Object data){
		this.data = data;
	}


	
	public ActionResult(ActionType actionType) {
		this.action = actionType;
	}


	public ActionType getAction() {
		return action;
	}


	public enum ResultStatus{
		successfully,
		failed
		
	}
	
	public enum ActionType{
		updateStatus,//更新状态
		updateContactList,
		updateGroupList,//更新群列表
		updateMemberList,//更新群成员列表
		updatePublicList,//更新公共列表
		updateFace,//头像更新
		updateGroupFace,//群头像更新
		inviteMember,//邀请群成员
		createGroup,//创建群
		quitGroup,//退群（自己）
		relieveGroup,//解散群
		kickMember,//踢出群成员
		saveGroup,//保存群
		modifyGroupName,//修改群名
		deleteContact,//删除联系人
		downloadface,//下载头像
		showface,//显示头像
		setGroupNoti,
		createTrackGroup,
		createInviteGroup,
		createForwardGroup,
		receiveHello,
		updateRoster
	}


	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}


	/**
	 * @return the status
	 */
	public ResultStatus getStatus() {
		return status;
	}
	
}
