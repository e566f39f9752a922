/*
 * Displays data-plan packages on a partial wheel menu. Rotating the wheel to a new category loads
 * its plans into the list, leaf image, price arrow and wave level. After each category change, a
 * global layout pass records every visible row's screen span in touchRanges. A finger lift on the
 * list or arrow is matched against those spans to choose a plan. The order button opens a dialog
 * that can fetch an SMS code, submits an OrderTask and opens a result activity, while refresh and
 * detail requests go to an optional listener.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.response.Ll4gllbOrderResponse;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItemLlbItem;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.evlevio.mihao.communication.task.OrderTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.PopupDialog;
import com.evlevio.mihao.widget.SlidingArrowView;
import com.evlevio.mihao.widget.WaveView;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 4G流量包页面
 */
public class LtePackageFragment extends BaseFragment {

  private ImageView waterCoverImage;
  private WaveView waveView;
  private AsyncLoadImage leafImage;
  private ListView listView;
  private LlbPackageAdapter adapter;
  private TextView emptyText;
  private Button refreshButton;
  private Button moreInfoButton;
  private Button orderButton;
  private SlidingArrowView arrowView;
  private PartWheelMenu wheelMenu;
  /**
   * Empty until bindPackages runs, then holds one wheel entry per package category, in list order.
   */
  private WheelItem[] wheelItems = new WheelItem[0];

  /**
   * Category chosen by the last handled wheel rotation; null until the first one.
   */
  private Ll4gllbSalesListClassItemItem selectedItem;
  /**
   * Plan shown on the arrow and used by the order dialog. It starts as the category's last plan,
   * changes on tap, and is null when the category has no plans.
   */
  private Ll4gllbSalesListClassItemItemLlbItem selectedLlbItem;

  /**
   * One screen-Y span per visible list row, rebuilt by computeTouchRanges. Despite the names,
   * offsetX is the span's top and offsetY its bottom.
   */
  private LinkedList<PositionInfo> touchRanges;
  /**
   * Arrow bottom margin captured during layout; tap positions add row offsets on top of it.
   */
  private int savedBottomMargin;
  /**
   * Step in dp by which the arrow rises per row; updateArrowForCount resets it by plan count, from
   * 0 for one plan to 22 for six.
   */
  private int itemHeightDp = 45;
  /**
   * Set on each category change so the next global layout recaptures the margin and touch spans,
   * then cleared so later layouts do nothing.
   */
  private boolean needsLayout = true;
  private AsyncBitmapLoader imageLoader = new AsyncBitmapLoader();

  public interface LtePackageListener {
    public void onRefreshRequested();

    public void onDetailRequested(String detailUrl);
  }

  private LtePackageListener listener;

  private boolean viewCreated = false;
  /**
   * Last wheel index handled, so a repeated rotation report for the same index is ignored.
   */
  private int lastSelectedIndex = -1;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    waveView.stopAnimation();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Lets bindPackages proceed; it is set before the views are found, but nothing calls
    // bindPackages from inside onCreateView.
    viewCreated = true;
    View root = inflater.inflate(R.layout.fragment_buy_lte_package_itself, container, false);
    initViews(root);
    bindListeners();
    return root;
  }

  /**
   * A null list or fewer than five categories shows the empty state and leaves the wheel
   * untouched. Otherwise it builds wheel entries and a rotate listener that swaps the list
   * contents whenever the wheel reports a new index.
   */
  public void bindPackages(final List<Ll4gllbSalesListClassItemItem> packageList) {
    if (viewCreated) {
      if (packageList == null || packageList.size() < 5) {
        refreshButton.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setControlsVisibility(View.INVISIBLE);
        return;
      }

      this.wheelItems = new WheelItem[packageList.size()];

      for (int i = 0; i < packageList.size(); i++) {
        Ll4gllbSalesListClassItemItem item = packageList.get(i);
        // An entry is flagged only when isDefault is exactly the string "true"; any other text
        // counts as false.
        wheelItems[i] = new WheelItem(item.title, item.iconUrl, item.isDefault.equals("true"));
      }

      // The two wheel radii, 322 and 276 dp, are converted to pixels for the screen density.
      wheelMenu.setRadii(DataFlowFormatter.dpToPx(getActivity(), 322.0F), DataFlowFormatter.dpToPx(getActivity(),
          276.0F));
      wheelMenu.setEntries(wheelItems);
      wheelMenu.setOnRotateListener(new PartWheelMenu.OnRotateListener() {
        @Override
        public void onRotated(int index) {
          if (lastSelectedIndex != index) {
            // The modulo wraps larger indexes: with 5 categories, index 7 selects category 2.
            selectedItem = packageList.get(index % packageList.size());
            if (selectedItem != null) {
              // Makes the next layout pass recompute touch spans for the rows about to be shown.
              needsLayout = true;
              adapter.setItems(selectedItem.llbItems);
              if (selectedItem.llbItems.size() > 0) {
                updateArrowForCount();
                leafImage.loadImage(selectedItem.backGroundImage);
                // The last plan is the default pick because it matches the arrow position and wave
                // level that updateArrowForCount has just set, which is the lowest step.
                selectedLlbItem = adapter.getLlbItem(selectedItem.llbItems.size() - 1);
                // For example, a price of 10 and cycle "月" shows "10元/月".
                arrowView.setText(selectedLlbItem.llbPrice + "元/" + selectedLlbItem.llbCycle);
              } else {
                selectedLlbItem = null;
              }

              setControlsVisibility(selectedItem.llbItems.size() > 0 ? View.VISIBLE
                  : View.INVISIBLE);
              emptyText.setVisibility(selectedItem.llbItems.size() > 0 ? View.GONE : View.VISIBLE);
              refreshButton.setVisibility(selectedItem.llbItems.size() > 0 ? View.GONE
                  : View.VISIBLE);
            }
            // Recorded even when the list entry was null, so the same index is not retried.
            lastSelectedIndex = index;
          }
        }
      });

    }
  }

  /**
   * Does nothing without both a category and a plan. The dialog's own views are captured by the
   * click handlers, so the code field and dialog reach submitOrder.
   */
  private void showOrderDialog() {
    if (selectedItem == null || selectedLlbItem == null) {
      return;
    }
    final PopupDialog dialog = new PopupDialog(getActivity());
    View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_order_it, null);
    final ImageView icon = (ImageView) v.findViewById(R.id.icon);
    final TextView descrpiton = (TextView) v.findViewById(R.id.descrpiton);
    final TextView packageContent = (TextView) v.findViewById(R.id.packageContent);
    final TextView packageStarttime = (TextView) v.findViewById(R.id.packageStarttime);
    final TextView packageEndtime = (TextView) v.findViewById(R.id.packageEndtime);
    final LinearLayout randomCodeLayout = (LinearLayout) v.findViewById(R.id.ll_randomCode);
    // The SMS code row is hidden only when the plan needs no validation and loginType is 2. When
    // it is shown, ordering requires a code.
    if (selectedLlbItem.needValidation.equals("false") && MyApplication.communicationManager.loginType == 2) {
      randomCodeLayout.setVisibility(View.GONE);
    } else {
      randomCodeLayout.setVisibility(View.VISIBLE);
    }
    final TextView inputCode = (TextView) v.findViewById(R.id.inputCode);
    final TextView getCodeText = (TextView) v.findViewById(R.id.btnGetIDenCodetext);
    final Button getCodeButton = (Button) v.findViewById(R.id.getCode);
    getCodeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        GetRandomV2Task task = new GetRandomV2Task(getActivity());
        task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
        task.setShowProgress(true);
        task.setProgressMessage("请稍候...");
        task.setCallback(new ResultCallback() {
          @Override
          public void onSucc(Object rs) {
            // Runs a 60 s countdown with 1 s ticks; the get-code button stays hidden until the
            // timer finishes.
            SmsCodeCountDownTimer timer = new SmsCodeCountDownTimer(getCodeText, getCodeButton, 60000, 1000);
            timer.start();
            getCodeText.setEnabled(false);
            getCodeButton.setVisibility(View.GONE);
            getCodeText.setVisibility(View.VISIBLE);
          }

          @Override
          public void onFail(Object rs) {
            GetRandomV2Response response = (GetRandomV2Response) rs;
            showToast(response.getResultDesc());
          }
        });
        task.request();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    Button order = (Button) v.findViewById(R.id.orderId);
    // A fresh loader is created each time the dialog opens.
    imageLoader = new AsyncBitmapLoader();
    imageLoader.loadImage(selectedItem.bigIconUrl, icon, AsyncBitmapLoader.buildDefaultOptions().build(), null);
    descrpiton.setText(selectedItem.title + selectedLlbItem.llbPrice + "元/" + selectedLlbItem.llbCycle);
    packageContent.setText("套餐包含: " + selectedLlbItem.getAllPackageInfo(true));
    packageStarttime.setText("生效时间: " + selectedLlbItem.effTime);
    packageEndtime.setText("失效时间: " + selectedLlbItem.invTime);
    order.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // An empty code is rejected only while the code row is visible.
        if (randomCodeLayout.getVisibility() == View.VISIBLE
            && StringUtils.isEmpty(inputCode.getText().toString())) {
          showToast("请输入验证码！");
          NBSEventTraceEngine.onClickEventExit();
          return;
        } else {
          // Users without real-name verification first see the real-name dialog, whose callback
          // submits the same order.
          if (!MyApplication.communicationManager.realNameVerified) {
            showRealNameSystemDialog(getString(R.string.btn_confirm),
                getString(R.string.zjd) + MyApplication.communicationManager.phoneNumber
                    + getString(R.string.real_name_system_Acontent), new DialogCallback() {
                  @Override
                  public void onCallback() {
                    submitOrder(inputCode, dialog);
                  }
                });
          } else {
            submitOrder(inputCode, dialog);
          }
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    dialog.addBodyView(v);
    dialog.show();

  }

  /**
   * Sends the selected plan's id and the entered code, which is an empty string when the code row
   * was hidden. Both outcomes except a bad code close the dialog and open the result screen.
   */
  private void submitOrder(final TextView inputCode, final PopupDialog dialog) {
    OrderTask task = new OrderTask(getActivity());
    task.setSalesProdId(selectedLlbItem.salesProdId);
    task.setRandom(inputCode.getText().toString());
    task.setShowProgress(true);
    task.setProgressMessage("请稍候...");
    task.setCallback(new ResultCallback() {
      @Override
      public void onSucc(Object rs) {
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), LtePackageResultActivity.class);
        intent.putExtra("IS_SUCC", true);
        startActivity(intent);
      }

      @Override
      public void onFail(Object rs) {
        Ll4gllbOrderResponse response = (Ll4gllbOrderResponse) rs;
        // Result code 9152 keeps the dialog open so another code can be entered. Any other failure
        // closes it and reports IS_SUCC false.
        if (response.getResultCode().equals("9152")) {
          showToast("错误的随机码!");
        } else {
          dialog.dismiss();
          Intent intent = new Intent(getActivity(), LtePackageResultActivity.class);
          intent.putExtra("IS_SUCC", false);
          startActivity(intent);
        }
      }
    });
    task.request();
  }

  private void initViews(View root) {
    waterCoverImage = (ImageView) root.findViewById(R.id.flowpacket_water_cover_img);
    waveView = (WaveView) root.findViewById(R.id.flowpacket_water);
    leafImage = (AsyncLoadImage) root.findViewById(R.id.flowpacket_leaf);
    emptyText = (TextView) root.findViewById(R.id.flowpacket_empty_tv);
    wheelMenu = (PartWheelMenu) root.findViewById(R.id.wheel);
    moreInfoButton = (Button) root.findViewById(R.id.getMoreInfo);
    orderButton = (Button) root.findViewById(R.id.orderIt);
    refreshButton = (Button) root.findViewById(R.id.flowpacket_refresh_btn);
    arrowView = (SlidingArrowView) root.findViewById(R.id.flowpacket_arrow_tv);
    // Created empty here and filled only after the first relevant layout pass.
    touchRanges = new LinkedList<PositionInfo>();
    listView = (ListView) root.findViewById(R.id.flowpacket_listview);
    adapter = new LlbPackageAdapter();
    listView.setAdapter(adapter);
    // The leaf is sized from dimension resources and pinned to its parent's right edge.
    leafImage.setImageLayoutParams(createLeafParams());
    leafImage.setLoadedBackground(R.drawable.flowpacket_leaf);
  }

  private RelativeLayout.LayoutParams createLeafParams() {
    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
        getResources().getDimensionPixelSize(R.dimen.leafwidth),
        getResources().getDimensionPixelSize(R.dimen.leafheight));
    llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return llp;
  }

  /**
   * Shared by the three buttons and dispatched on view id.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      switch (v.getId()) {
        case R.id.getMoreInfo:
          // A detail request needs both a listener and a selected plan, and is otherwise ignored.
          if (listener != null && selectedLlbItem != null) {
            listener.onDetailRequested(selectedLlbItem.llbDetail);
          }
          break;
        case R.id.orderIt:
          showOrderDialog();
          break;
        case R.id.flowpacket_refresh_btn:
          if (listener != null) {
            listener.onRefreshRequested();
          }
          break;
      }
      NBSEventTraceEngine.onClickEventExit();
    }
  };
  View.OnTouchListener touchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        // Only a finger lift selects a plan; down events fall through and return false.
        case MotionEvent.ACTION_UP:
          Iterator<PositionInfo> iter = touchRanges.iterator();
          while (iter.hasNext()) {
            PositionInfo next = iter.next();
            // Raw Y is in screen coordinates, the same frame that getLocationOnScreen fills in
            // computeTouchRanges.
            float y = event.getRawY();
            // Comparisons are strict, so a lift exactly on a span boundary selects nothing.
            if (y > next.offsetX && y < next.offsetY) {
              Ll4gllbSalesListClassItemItemLlbItem item = adapter.getLlbItem(next.index);
              selectedLlbItem = item;
              arrowView.setText(item.llbPrice + "元/" + item.llbCycle);
              // Rows count from the top but the arrow rises from the bottom. With 4 rows, tapping
              // row 1 gives step 2.
              int index = touchRanges.size() - 1 - next.index;
              int bottomMargin = DataFlowFormatter.dpToPx(getActivity(), itemHeightDp) * index;
              // Integer division rounds the step down. With 4 plans, step 2 gives level 3 × 25 =
              // 75; with 3 plans, the top row reaches only 3 × 33 = 99.
              float level = (index + 1) * (100 / adapter.getCount());
              RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) arrowView.
                  getLayoutParams();
              llp.bottomMargin = bottomMargin + savedBottomMargin;
              arrowView.setLayoutParams(llp);
              waveView.setLevel(level);
              // Stops at the first matching span.
              break;
            }
          }
          break;
        case MotionEvent.ACTION_MOVE:
          // Returning true consumes move events, so the list and arrow do not handle them
          // themselves.
          return true;
      }
      return false;
    }
  };

  /**
   * The refresh button and empty text are left to the callers, which set them opposite to these
   * controls.
   */
  private void setControlsVisibility(int visibility) {
    moreInfoButton.setVisibility(visibility);
    orderButton.setVisibility(visibility);
    arrowView.setVisibility(visibility);
    waveView.setVisibility(visibility);
    waterCoverImage.setVisibility(visibility);
  }

  private void bindListeners() {
    listView.setOnTouchListener(touchListener);
    arrowView.setOnTouchListener(touchListener);
    moreInfoButton.setOnClickListener(clickListener);
    orderButton.setOnClickListener(clickListener);
    refreshButton.setOnClickListener(clickListener);
    // The listener stays registered and fires on every layout, but only acts while needsLayout is
    // set.
    listView.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener());
  }

  private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
    return new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (needsLayout) {
          RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) arrowView
              .getLayoutParams();
          // Captures the margin that updateArrowForCount applied, so tap offsets build on the base
          // for that plan count.
          savedBottomMargin = llp.bottomMargin;
          computeTouchRanges();
          needsLayout = false;
        }
      }
    };
  }

  /**
   * Any count other than one to six leaves the margin at 0 and itemHeightDp unchanged. The wave
   * starts at one step, for example 100 / 3 = 33 for three plans.
   */
  private void updateArrowForCount() {
    int bottomMargin = 0;
    switch (adapter.getCount()) {
      case 1:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_one);
        itemHeightDp = 0;
        break;
      case 2:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_two);
        itemHeightDp = 64;
        break;
      case 3:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_three);
        itemHeightDp = 44;
        break;
      case 4:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_four);
        itemHeightDp = 33;
        break;
      case 5:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_five);
        itemHeightDp = 27;
        break;
      case 6:
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.arrow_bottommargin_six);
        itemHeightDp = 22;
        break;
    }
    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
    llp.bottomMargin = bottomMargin;
    arrowView.setLayoutParams(llp);
    waveView.setLevel(100 / adapter.getCount());
  }

  /**
   * Spans cover only the visible children. The first starts at screen top, the last reaches the
   * screen height, and each middle span runs from the previous row's bottom to its own. For
   * example, row bottoms at 300, 400 and 500 on a 1000-px screen give [0,300], [300,400] and
   * [400,1000].
   */
  private void computeTouchRanges() {
    touchRanges.clear();
    for (int i = 0; i < listView.getChildCount(); i++) {

      View child = listView.getChildAt(i);

      int[] location = new int[2];// y坐标的绝对值
      child.getLocationOnScreen(location);
      int start = location[1] + child.getHeight();
      PositionInfo p = new PositionInfo();
      p.index = i;
      if (i == 0) {
        p.offsetX = 0;
        p.offsetY = start;
      } else {
        if (i == listView.getChildCount() - 1) {
          p.offsetX = touchRanges.get(i - 1).offsetY;
          p.offsetY = NetworkUtils.getScreenHeight(getActivity());
        } else {
          p.offsetX = touchRanges.get(i - 1).offsetY;
          p.offsetY = start;
        }
      }
      touchRanges.add(p);
    }
    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
    // Puts the arrow back at the captured base, matching the default last-plan selection.
    llp.bottomMargin = savedBottomMargin;
    arrowView.setLayoutParams(llp);
  }

  public void setListener(LtePackageListener listener) {
    this.listener = listener;
  }

  /**
   * Same state as the short-list path in bindPackages, for callers that failed to load packages.
   */
  public void showEmptyState() {
    refreshButton.setVisibility(View.VISIBLE);
    emptyText.setVisibility(View.VISIBLE);
    setControlsVisibility(View.INVISIBLE);
  }
}
