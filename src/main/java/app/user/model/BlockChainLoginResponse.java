/*
 * Login response for the block-chain account flow: the server's currentTime string plus a
 * BlockChainUser payload in data.
 */
package app.user.model;

import app.net.BaseResponse;

public class BlockChainLoginResponse extends BaseResponse {

	public String currentTime;

	public BlockChainUser data;

	public String getCurrentTime() {
		return currentTime;
	}

	public BlockChainUser getData() {
		return data;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setData(BlockChainUser data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Adds the inherited code and message through getCode and getMessage to this class's own
		// fields.
		return "LoginResponseForBlockChain{" +
				"code="+getCode()+"msg="+getMessage()+
				", currentTime='" + currentTime + '\'' +
				", data=" + data +
				'}';
	}
}
