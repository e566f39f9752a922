/*
 * Read-only holder of one conversation's summary (sender, subject, thread id, unread and important
 * flags, message count), whose recipient details stay null until loadDetails copies them from the
 * backing Conversation.
 */
package com.evlevio.mihao.xiaohao.message;

public class ConversationHeader {

    private Conversation source;

    private String sender;
    private String subject;
    private Recipients details;

    private long threadId;
    private boolean unread;
    private boolean important;
    private int messageCount;

    /**
     * Reads source, so source must be set first; until this runs, getDetails returns null.
     */
    public void loadDetails() {
        details = source.getRecipients();
    }

    public long getThreadId() {
        return threadId;
    }

    public String getSender() {
        return sender;
    }

    public Recipients getDetails() {
        return details;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isImportant() {
        return important;
    }

    public int getMessageCount() {
        return messageCount;
    }

    @Override
    public String toString() {
        return "[ConversationHeader from:" + getSender() + " subject:" + getSubject() + "]";
    }

}
