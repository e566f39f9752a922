package com.evlevio.mihao.xiaohao.model;

import android.net.Uri;

/**
 * 系统短信会话与通话记录的 URI 和列名
 */
public class ConversationModel
{
	/** 会话（thread）列表 */
	public static class ConversationUris
	{
		public static final Uri CONTENT_URI = Uri.parse("content://mms-sms/conversations?simple=true");
	}

	/** 短信（每行一条消息） */
	public static class ConversationColumns
	{
		public static final Uri URI = Uri.parse("content://sms");

		public enum ConversationColumn
		{
			ID("_id"), DATE("date"), THREAD_ID("thread_id");

			private final String name;

			ConversationColumn(String name)
			{
				this.name = name;
			}

			public String getName()
			{
				return name;
			}
		}
	}

	/** 通话记录 */
	public static class CallLogs
	{
		public enum CallLogColumns
		{
			DATE("date"), DURATION("duration"), TYPE("type"), NUMBER("number");

			private final String name;

			CallLogColumns(String name)
			{
				this.name = name;
			}

			public String getName()
			{
				return name;
			}
		}
	}
}
