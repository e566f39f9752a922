/*
 * Shows a fixed table of help questions and answers in one TextView and filters it by a search
 * term. onCreate binds the views, attaches the text watcher and the button listener, then calls
 * showAllItems. showAllItems builds numbered question and answer lists from the static table and
 * appends every entry as styled spans. Pressing the button (onClick) clears the view and
 * re-appends only entries whose question or answer contains the trimmed term, and highlightMatch
 * gives each occurrence a yellow background. Clearing the field runs the same loop with an empty
 * term, which matches every entry and restores the full list without highlights.
 */
package com.evlevio.mihao.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends MyFragmentActivity implements View.OnClickListener {
	private TextView helpText;
	private EditText searchEdit;
	private Button searchButton;

	/**
	 * Scratch span, rebuilt for each question and answer just before it is appended; nothing reads
	 * it between calls.
	 */
	private SpannableString currentSpan = null;

	/**
	 * questions and answers are parallel lists, so index i of each comes from row i of faqEntries;
	 * both handlers walk them in step.
	 */
	private List<String> questions;
	private List<String> answers;

	/**
	 * Each row holds the question at index 0 and its answer at index 1, and the row order sets the
	 * number shown before each question.
	 */
	private static final String[][] faqEntries = { { "为什么掌厅客户端无法自动登录？",
			"您好，"
					+ "1、请提供您使用的手机品牌/型号，有可能是因为手机未获得标准的入网许可证所致，如港行、美行或者山寨手机等，建议您输入手机号和密码进行手动登录；"
					+ "2、如您手动登录仍无法访问,请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么手动输入账号密码失败？",
					"您好，"
							+ "1、请您先核实您的账号密码录入是否准确， 然后再次登录尝试。"
							+ "2、如您账号密码正确仍无法登录,请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "积分显示错误，或者是积分不显示的原因？",
					"您好，1、请您登录网上营业厅（http://www.carrier.example）查询积分是否与掌厅客户端显示不一致；2、如积分与网上营业厅显示不一致或者不显示，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "费用查询（话费、余额）错误（或不显示）的原因？",
					"您好，1、请您登录网上营业厅（http://www.carrier.example）查询话费、余额是否与掌厅客户端显示不一致；2、如话费、余额与网上营业厅显示不一致或者不显示，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么我的流量显示一直为空？",
					"您好，1、可能由于电信月出账期而导致流量显示为空，请您退出重新登录尝试是否显示；2、如仍显示为空，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么我的流量超出套餐后不显示？",
					"您好，流量数据只体现套餐内赠送流量的使用情况，如您的套餐内无赠送的流量（或已超出套餐内流量），则无法显示非套餐内流量的使用情况。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么我的流量卡流量不显示？",
					"您好，目前掌厅客户端暂不支持流量卡的流量查询，后续我们会及时向您提供此项功能。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么我的流量/话费/余额（等业务查询）显示不准确或是无显示？",
					"您好，1、请您登录网上营业厅（http://www.carrier.example）查询流量/话费/余额是否与掌厅客户端显示不一致；2、如流量/话费/余额与网上营业厅显示不一致或者不显示，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么登录后显示的用户名与实际用户名不一致？",
					"您好，1、如果您属于政企客户，可能显示的是大客户的姓名；2、如果您不属于政企客户，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么189邮箱等增值业务无法成功办理？",
					"您好，1、可能由于电信月出账期而导致增值业务办理失败，请您退出重新登录尝试办理；2、如您再次办理失败,请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "客户端上为什么无法变更套餐？",
					"您好，掌厅客户端目前仅支持增值业务的套餐变更，如189邮箱等增值业务，其他套餐变更暂不支持。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么终端类型比较少？", "您好，掌厅客户端提供的终端均为时下最受欢迎并热销的品牌型号，以方便您的快速选择，如您有其他需要，可以登录网上营业厅（http://www.carrier.example）查看全部型号。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么订单无法下发成功？",
					"您好，1、您可在网络环境好的情况下再次尝试提交订单；2、如您在网络环境好的情况仍无法提交订单，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么无法成功支付？",
					"您好，1、您可在网络环境好的情况下再次尝试支付；2、如您在网络环境好的情况仍无法成功支付，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "为什么没有号码供选？",
					"您好，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "号卡购买后，想要退（换）货怎么办？",
					"您好，号卡售出后无法退货。如因号卡问题需要办理换卡，您可登录（http://www.carrier.example）通过我的订单提出“换货申请“，在终端公司在核实用户提供的证据，并换货审核通过后，会通知您将问题号卡寄回，并重制新号卡寄回。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "提示充值成功，但是没有相关的费用/流量到账？",
					"您好，1、您可登录网上营业厅（http://www.carrier.example）进行查询费用/流量；2、如您查询后仍无到账，请提供您的手机号码、手机密码、手机型号、使用客户端版本号、登录时间、充值卡密码等信息，使用客户端版本号通过手机自带的应用程序管理器获得，如：版本3.0.3（F），我们会及时为您处理解决。感谢您对掌厅客户端的使用及对示例通讯的支持。" },
			{ "提示：链接服务器超时或是提示系统繁忙原因？",
					"内容过多，服务器响应不及时，所以提示链接服务器超时，或是提示系统繁忙。我们正在进行优化。" } };

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence text, int arg1, int arg2,
				int arg3) {
			// Trimming means a field holding only spaces counts as cleared.
			String searchStr = text.toString().trim();
			// Only a cleared search field re-lists the entries; a search runs on the button
			if (searchStr.equals("")) {
				helpText.setText("");

				// With an empty term, contains("") is true for every string, so this loop appends
				// all entries; highlightMatch adds no highlight for a blank term.
				for (int i = 0; i < questions.size(); i++) {
					if (questions.get(i).contains(searchStr)
							|| answers.get(i).contains(searchStr)) {

						// AbsoluteSizeSpan with true takes its size in device-independent pixels,
						// so questions render at 16dp in black.
						currentSpan = new SpannableString(questions.get(i));
						currentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
								currentSpan.length(),
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						currentSpan.setSpan(new AbsoluteSizeSpan(16, true), 0,
								currentSpan.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						highlightMatch(currentSpan, questions.get(i),
								searchStr, 0);
						helpText.append(currentSpan);
						helpText.append("\n\n");

						// Answers get highlights and a 15dp size but no color span, so they keep
						// the TextView's default text color.
						currentSpan = new SpannableString(answers.get(i));
						highlightMatch(currentSpan, answers.get(i), searchStr, 0);
						currentSpan.setSpan(new AbsoluteSizeSpan(15, true), 0,
								currentSpan.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						helpText.append(currentSpan);
						helpText.append("\n\n");
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// The views must be bound before showAllItems appends to helpText.
		helpText = (TextView) findViewById(R.id.help_text);
		searchEdit = (EditText) findViewById(R.id.btn_help_search_edit);
		searchButton = (Button) findViewById(R.id.btn_help_search_btn);
		searchEdit.addTextChangedListener(searchWatcher);
		searchButton.setOnClickListener(this);
		// This fills questions and answers as well as rendering them, and both listeners index
		// those lists, so it must run before any text change or click.
		showAllItems();
	}

	private void showAllItems() {
		questions = new ArrayList<String>();
		answers = new ArrayList<String>();

		for (int i = 0; i < faqEntries.length; i++) {
			// For example, row 0 becomes "1、" followed by its question text.
			questions.add((i + 1) + "、" + faqEntries[i][0]);
			answers.add("答：" + faqEntries[i][1]);
		}

		// append adds to whatever helpText already holds; this is only called from onCreate, so
		// the view starts empty.
		for (int i = 0; i < questions.size(); i++) {
			currentSpan = new SpannableString(questions.get(i));
			currentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					currentSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			currentSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, currentSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpText.append(currentSpan);
			helpText.append("\n\n");

			currentSpan = new SpannableString(answers.get(i));
			currentSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, currentSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpText.append(currentSpan);
			helpText.append("\n\n");
		}
	}

	/**
	 * Marks every non-overlapping occurrence of matchStr in currentStr from fromIndex onward,
	 * recursing once per match, and returns the span it was given. currentStr must be the text of
	 * spanString so the indices line up. Example: matching "流量" in "流量卡流量" marks 0–2, searches
	 * again from 2, marks 3–5, then finds nothing from 5 and stops. 0xffffff00 is opaque yellow in
	 * ARGB.
	 */
	public SpannableString highlightMatch(SpannableString spanString,
			String currentStr, String matchStr, int fromIndex) {
		// An empty term would make indexOf return fromIndex every time while advancing by zero,
		// recursing without end; this guard stops that.
		if (matchStr.trim().equals("") != true) {
			int startIndex = currentStr.indexOf(matchStr, fromIndex);
			if (startIndex != -1) {
				spanString.setSpan(new BackgroundColorSpan(0xffffff00),
						startIndex, startIndex + matchStr.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				highlightMatch(spanString, currentStr, matchStr,
						startIndex + matchStr.length());
			}

		}
		return spanString;
	}

	@Override
	public void onClick(View v) {
		// Enter and exit calls to the trace engine bracket the whole handler.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		String searchStr = searchEdit.getText().toString().trim();
		// Clearing first keeps results from piling up across repeated searches.
		helpText.setText("");

		// Matching is plain case-sensitive substring search on the numbered and prefixed strings,
		// so a blank field shows every entry.
		for (int i = 0; i < questions.size(); i++) {
			if (questions.get(i).contains(searchStr)
					|| answers.get(i).contains(searchStr)) {

				currentSpan = new SpannableString(questions.get(i));
				currentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						currentSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				currentSpan.setSpan(new AbsoluteSizeSpan(16, true), 0,
						currentSpan.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				highlightMatch(currentSpan, questions.get(i), searchStr, 0);
				helpText.append(currentSpan);
				helpText.append("\n\n");

				currentSpan = new SpannableString(answers.get(i));
				highlightMatch(currentSpan, answers.get(i), searchStr, 0);
				currentSpan.setSpan(new AbsoluteSizeSpan(15, true), 0,
						currentSpan.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				helpText.append(currentSpan);
				helpText.append("\n\n");
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
