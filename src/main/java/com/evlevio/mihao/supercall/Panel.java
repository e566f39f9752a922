/*
 * Base for the call screen's panels, holding a title, an optional icon id, a checked flag and the
 * panel's root view, which subclasses store after inflating it. Subclasses implement show3 to
 * display themselves. setViewVisible toggles the stored view, calling onViewAttached before
 * showing it and optionally sliding it in.
 */
package com.evlevio.mihao.supercall;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public abstract class Panel {

	public abstract void show3();

	private String title;

	private Integer iconId;

	private View view;
	
	private boolean checked = false;

	/**
	 * Does nothing while no view is stored; hiding uses GONE, so the panel takes no layout space.
	 */
	protected void setViewVisible(boolean showView, boolean showAnimation) {
		if (view != null) {
			if (showView) {
				onViewAttached(view);
				view.setVisibility(View.VISIBLE);
				if (showAnimation) {
					AnimationSet set = createSlideAnimation();
					if (set != null) {
						view.startAnimation(set);
					}
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	protected AnimationSet createSlideAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Slides the view in from one full width of itself to the right into place over 333 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(333L);
		set.addAnimation(animation);
		return set;
	}

	protected void onViewAttached(View view) {
	}

	public Integer getIconId() {
		return iconId;
	}

	public Panel setIconId(Integer iconId) {
		this.iconId = iconId;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Panel setTitle(String title) {
		this.title = title;
		return this;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
}
