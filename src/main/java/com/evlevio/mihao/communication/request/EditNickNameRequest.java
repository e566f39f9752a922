/*
 * Changes a user's nickname through the "editNickName" call. The user id and new name are put, and
 * the reply is parsed into a new EditNickNameResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.EditNickNameResponse;

/**
 * 昵称修改
 */
public class EditNickNameRequest extends Request<EditNickNameResponse> {

	public EditNickNameRequest() {
		getHeaderInfos().setCode("editNickName");
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setNickName(String NickName) {
		// The key is "nickName" with a lowercase n, while the user id goes under "UserId".
		put("nickName", NickName);
	}

	@Override
	public EditNickNameResponse getResponse() {
		EditNickNameResponse response = new EditNickNameResponse();
		response.parseXML(httpPost());
		return response;
	}

}
