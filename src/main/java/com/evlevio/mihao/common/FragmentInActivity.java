package com.evlevio.mihao.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.widget.TitleBar;

public class FragmentInActivity extends MyFragmentActivity{
	private RelativeLayout titleLayout;
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editphonenum);
		initViews();
		Intent intent = getIntent();
		Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra("fragmentid");
		Fragment fragment=new Fragment();
		try {
			fragment = (Fragment)fragmentClass.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.stanby_fl,fragment);
		ft.commitAllowingStateLoss();
		String title = getIntent().getStringExtra("title");
		if(!StringUtils.isEmpty(title)){
			titleBar.setTitle(title);
			titleLayout.setVisibility(View.VISIBLE);
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	private void initViews(){
		titleLayout =(RelativeLayout) findViewById(R.id.rl_title);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
	}
}
