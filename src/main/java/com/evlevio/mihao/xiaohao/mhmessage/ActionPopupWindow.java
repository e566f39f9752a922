/*
 * Builds and shows a popup menu anchored to a view. The constructor inflates a horizontal or
 * vertical layout. Each addItem call inflates one row into the tracks container and wires its
 * click. showAtAnchor measures the content, places the popup above the anchor, picks an enter
 * animation and displays it. Each row's click listener keeps the position it was added at and
 * reads back into the items list, so rows and items must stay in step. A click notifies the
 * ItemClickListener first, then dismisses the popup unless the clicked item reports itself
 * checked.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

// 对PopupWindow进行封装
public class ActionPopupWindow extends BasePopupWindow implements
		PopupWindow.OnDismissListener {
	/**
	 * Root of the inflated layout; it is also handed to the base class as the content view that
	 * show() requires.
	 */
	private View rootView;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LayoutInflater inflater;
	private ViewGroup trackContainer;
	private int animStyle;
	private boolean actionClicked;

	/**
	 * itemIndex is a position in the items list and viewIndex is a position in the track
	 * container; addItem increments both together, so row N always maps to items.get(N).
	 */
	private int itemIndex;
	private int viewIndex;
	private int orientation;

	private ScrollView scroller;
	/**
	 * Zero means "not measured yet"; showAtAnchor fills it from the first measurement and reuses
	 * that width on later shows.
	 */
	private int popupWidth = 0;

	private DismissListener dismissListener;
	private ItemClickListener itemClickListener;

	private List<MenuItem2> items = new ArrayList<MenuItem2>();

	/**
	 * Only ori equal to HORIZONTAL (0) selects the horizontal layout; any other value falls
	 * through to the vertical one.
	 */
	public ActionPopupWindow(Context ctx, int ori) {
		super(ctx);
		orientation = ori;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (orientation == ActionPopupWindow.HORIZONTAL) {

			inflateLayout(R.layout.popup_horizontal);

			
		} else {
			inflateLayout(R.layout.popup_vertical);

			
		}

		animStyle = ANIM_AUTO;
		itemIndex = 0;
	}

	public MenuItem2 getItem(int index) {
		return items.get(index);
	}

	// 创建弹出窗口的主体内容
	public void inflateLayout(int id) {
		// Inflating with a null parent leaves the root without layout params, which is why
		// WRAP_CONTENT params are attached explicitly below.
		rootView = (ViewGroup) inflater.inflate(id, null);

		trackContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
		scroller = (ScrollView) rootView.findViewById(R.id.scroller);

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(rootView);
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void addItem(MenuItem2 item) {
		items.add(item);

		// Captured before itemIndex is incremented, so each click listener keeps its own row
		// position, e.g. the third item added keeps 2.
		final int index = itemIndex;
		final int type = item.getType();
		String title = item.getText();
		Drawable icon = item.getIcon();
		View container = null;
		if (orientation == ActionPopupWindow.HORIZONTAL) {
			// 定义弹窗元素的布局
			if (type == 1) {
				container = inflater.inflate(R.layout.action_item_horizontal_left,
						null);
				
			} else {
				container = inflater.inflate(R.layout.action_item_horizontal_right,
						null);
				  
			}
		} else {
			container = inflater.inflate(R.layout.action_item_vertical, null);
		}

		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		if (icon != null)
			img.setImageDrawable(icon);
		else
			img.setVisibility(View.GONE);

		if (title != null)
			text.setText(title);
		else
			text.setVisibility(View.GONE);

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (itemClickListener != null)
					itemClickListener.onItemSelected(ActionPopupWindow.this,
							index, type);

				// A checked item leaves the popup open after notifying the listener. Any other
				// item sets actionClicked first, so the onDismiss call below skips the
				// DismissListener.
				if (!getItem(index).isChecked()) {
					actionClicked = true;

					onDismiss();
					popupWindow.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		container.setFocusable(true);
		container.setClickable(true);

		trackContainer.addView(container, viewIndex);

		itemIndex++;

		viewIndex++;
	}

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int HORIZONTAL = 0;
	public static final int ANIM_AUTO = 5;

	public void showAtAnchor(View anchor) {
		// show() throws IllegalStateException if no content view was set, and it configures focus
		// and outside-touch flags before the position maths.
		show();

		// Reset on every show, so a later dismiss that no item click caused can reach the
		// DismissListener.
		actionClicked = false;
		// 获取菜单所点下拉按钮的位置并设置动画
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		
		// Measuring with UNSPECIFIED specs gives the content's natural size, unconstrained by the
		// screen.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int rootHeight = rootView.getMeasuredHeight();

		if (popupWidth == 0) {
			popupWidth = rootView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// 计算弹窗的横向位置
		int xPos = 0;

		int arrowPos = 0;

		// Example: screen 1080, anchor left 900 and width 100, popupWidth 400. Since 1300 > 1080,
		// xPos = 900 - 300 = 600, which lines the popup's right edge up with the anchor's right
		// edge at 1000, clamped to 0 if negative.
		if (anchorRect.left + popupWidth > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());

			
			xPos = (xPos < 0) ? 0 : xPos;

			arrowPos = anchorRect.centerX() - xPos;

		} else {
			// When the anchor is wider than the popup, the popup is centred on it; otherwise it
			// starts at the anchor's left edge.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}

			arrowPos = anchorRect.centerX() - xPos;
		}

		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		int yPos = 0;

		// 弹窗总是显示在锚点上方，放不下时限制滚动区域高度
		if (rootHeight > dyTop) {
			// The content does not fit above the anchor, so the popup is pinned at y = 15. The
			// scroller height is cut to the space above the anchor minus the anchor's height, e.g.
			// top 300 and height 80 give 220. This params change stays on the scroller for later
			// shows.
			yPos = 15;

			ViewGroup.LayoutParams l = scroller.getLayoutParams();

			l.height = dyTop - anchor.getHeight();

		} else {
			// Example: anchor top 900 and rootHeight 500 give yPos 400, so the popup's bottom edge
			// meets the anchor's top edge.
			yPos = anchorRect.top - rootHeight;

		}

		// onTop is always passed as true here, so only the PopUpMenu animation styles are ever
		// chosen from this call.
		applyAnimation(screenWidth, anchorRect.centerX(), true);

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void applyAnimation(int screenWidth, int requestedX, boolean onTop) {
		// arrowUp was measured along with rootView in showAtAnchor, so its width is available
		// here; arrowLeft is the anchor centre minus half the arrow width.
		int arrowLeft = requestedX - arrowUp.getMeasuredWidth() / 2;

		switch (animStyle) {
		case ANIM_GROW_FROM_LEFT:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;
		case ANIM_GROW_FROM_RIGHT:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;
		case ANIM_GROW_FROM_CENTER:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;
		case ANIM_REFLECT:
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
		case ANIM_AUTO:
			// 根据箭头在屏幕上的位置选择动画
			if (arrowLeft <= screenWidth / 4) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (arrowLeft > screenWidth / 4 && arrowLeft < screenWidth / 4 * 3) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}
			break;
		// An unknown style leaves whatever animation the popup already had.
		default:
			break;
		}
	}

	/**
	 * Called when this popup window is dismissed.
	 * 
	 */
	@Override
	public void onDismiss() {
		// Returns without calling the DismissListener whenever the dismissal came from an item
		// click.
		if (!actionClicked) {
			if (dismissListener != null)
				dismissListener.onDismiss2();
		}
	}

	/**
	 * Receives the row position in add order and the item's type, both captured when addItem ran.
	 */
	public static interface ItemClickListener {
		public abstract void onItemSelected(ActionPopupWindow source,
				int position, int type);
	}


	public static interface DismissListener {
		public abstract void onDismiss2();
	}
}
