package com.evlevio.mihao.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.callback.DialogCallback;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment
{
	protected String TAG = getClass().getSimpleName();

	public void showToast(String text)
	{
		if (getActivity() != null)
		{
			CustomToast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id)
	{
		return (T) getView().findViewById(id);
	}

	//啟動实名制弹出框
	protected AuthDialog dialogConfirm;
	protected void showRealNameSystemDialog(String sureText, String contentText, final DialogCallback sureCallback)
	{
		dialogConfirm = new AuthDialog(getActivity());
		dialogConfirm.setShowClose(true);
		dialogConfirm.setSureText(sureText);
		dialogConfirm.setContentText(contentText);
		dialogConfirm.setSureCallback(sureCallback);
		dialogConfirm.show();
	}
}
