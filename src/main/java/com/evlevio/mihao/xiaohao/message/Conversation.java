package com.evlevio.mihao.xiaohao.message;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.ConversationModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One thread row plus its parsed recipients. Equality and hash use only the recipients, so two
 * threads with the same recipients count as equal. Instances live in the process-wide
 * ConversationCache.
 */
public class Conversation {
    private static final Uri CONVERSATION_URI = ConversationModel.ConversationUris.CONTENT_URI;
    private static final String[] CONVERSATION_PROJECTION = {
        "_id",
        "date",
        "message_count",
        "recipient_ids",
        "snippet",
        "snippet_cs",
        "read",
        "error",
        "has_attachment",
        "type"
    };
    private static final String[] ID_READ_PROJECTION = {
        "_id",
        "read"
    };
    private static final String[] READ_PROJECTION = {
        "read"
    };
    public static boolean enabled = true;
    private long threadId;
    private Recipients recipients;
    private long date;
    private int messageCount;
    private String snippet;
    private boolean read;
    private boolean error;
    private boolean hasAttachment;
    private String type;
    private Object lock = new Object();
    private final Context context;
    /**
     * Guarded by the ConversationCache instance monitor, both here and in syncConversations.
     */
    private static boolean syncing;

    public synchronized long getThreadId()
    {
        return threadId;
    }

    public synchronized Recipients getRecipients()
    {
        return recipients;
    }

    private void setRead(boolean read) {
        synchronized (this) {
            this.read = read;
        }
    }

    /**
     * Compares recipients only; a non-Conversation argument yields false through the caught
     * ClassCastException. ConversationCache.add relies on this to reject a second thread with
     * equal recipients.
     */
    @Override
    public synchronized boolean equals(Object obj)
    {
        boolean equal;
        try
        {
            equal = recipients.equals(((Conversation)obj).recipients);
        }
        catch(ClassCastException e)
        {
            equal = false;
        }
        return equal;
    }

    /**
     * Must stay consistent with equals, which the cache's HashSet depends on.
     */
    @Override
    public synchronized int hashCode()
    {
        return recipients.hashCode();
    }

    @Override
    public synchronized String toString()
    {
        return String.format("[%s] (tid %d)", new Object[] {
            recipients.getDisplayNames(), Long.valueOf(threadId)
        });
    }

    /**
     * Reads under the same monitor syncConversations writes under, so the flag is seen up to date.
     */
    public static boolean isSyncing()
    {
        synchronized (ConversationCache.getInstance()) {
            return syncing;
        }
    }

    /**
     * Runs the provider query on a new thread, off the caller's thread.
     */
    public static void startSync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Conversation.syncConversations(context);
            }
        }).start();
    }

    /**
     * Only one sync runs at a time; a concurrent caller returns at once. Every returned thread is
     * updated or added, and cached threads not returned are dropped. If the query fails or returns
     * no rows, the set stays empty and the whole cache is cleared.
     */
    private static void syncConversations(Context context) {
        ConversationCache cache = ConversationCache.getInstance();
        synchronized (cache) {
            // Check and set happen in one locked section so two threads cannot both start a sync.
            if (Conversation.syncing)
                return;
            Conversation.syncing = true;
        }
        final HashSet<Long> threadIds = new HashSet<Long>();
        Cursor conv = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // A failed query is only logged; conv stays null and the loop is skipped.
            conv = resolver.query(Conversation.CONVERSATION_URI, Conversation.CONVERSATION_PROJECTION, null, null, null);
        } catch (Exception e) {
            ContactUtils.log(e.getMessage(), 1);
        }
        try {
            if (conv != null) {
                while (conv.moveToNext()) {
                    long threadId = conv.getLong(0);
                    threadIds.add(threadId);
                    Conversation conversation;

                    // Lookup and add are separate locked sections, so fromCursor may add an equal
                    // conversation in between. add then throws, and the throw is swallowed,
                    // leaving the new instance uncached.
                    cache = ConversationCache.getInstance();
                    synchronized (cache) {
                        conversation = ConversationCache.findByThreadId(threadId);
                    }

                    if (conversation == null) {
                        conversation = new Conversation(context, conv, true);
                        try {
                            cache = ConversationCache.getInstance();
                            synchronized (cache) {
                                ConversationCache.add(conversation);
                            }
                        } catch(IllegalStateException ise) {

                        }
                    } else {
                        Conversation.fillFromCursor(context, conversation, conv, true);
                    }
                }
            }
        } finally {
            // Always release the cursor and the syncing flag, also when the loop fails
            if (conv != null)
                conv.close();
            synchronized (ConversationCache.getInstance()) {
                Conversation.syncing = false;
            }
        }
        // Runs after the flag is cleared, so isSyncing may already report false during the prune.
        ConversationCache.retainThreadIds(threadIds);
    }

    /**
     * On a new thread, both unseen counts run before the notifications are updated.
     */
    public static void startSyncAndNotify(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Conversation.countUnseenSms(context);
                Conversation.countUnseenMms(context);
                MessagingNotification.updateAllNotifications(context);
            }
        }).start();
    }

    /**
     * Counts unseen inbox SMS. Every failure is swallowed, and the cursor is closed whenever one
     * is returned.
     */
    private static void countUnseenSms(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, Conversation.READ_PROJECTION, "seen=0", null, null);
            int count = 0;
            if (cursor != null)
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    private static void countUnseenMms(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(Telephony.Mms.Inbox.CONTENT_URI, Conversation.READ_PROJECTION, "seen=0", null, null);
            int count = 0;
            if (cursor != null)
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * deleteAll gives a null selection, which matches every row at the URI. Otherwise only
     * unlocked rows of that thread are deleted. The id is a long, so it is concatenated unquoted.
     */
    public static void startDelete(AsyncQueryHandler handler, int token, boolean deleteAll, Object cookie, long threadId) {
        String selection = deleteAll ? null : ("locked=0 and " + ConversationModel.ConversationColumns.ConversationColumn.THREAD_ID.getName() + "=" + threadId);
        handler.startDelete(token, cookie,  ConversationModel.ConversationColumns.URI, selection, null);
    }

    /**
     * Cancels any pending operation with this token, so only the latest query reports back. A
     * threadId of -1 queries the whole locked URI. The boxed id is the cookie.
     */
    public static void startQuery(AsyncQueryHandler handler, long threadId, int token)  {
        handler.cancelOperation(token);
        Uri uri = Telephony.MmsSms.CONTENT_LOCKED_URI;
        Uri uri2 = (threadId != -1L) ? ContentUris.withAppendedId(uri, threadId) : uri;
        handler.startQuery(token, new Long(threadId), uri2, CONVERSATION_PROJECTION, null, null, "date DESC");
    }

    /**
     * Column indexes follow CONVERSATION_PROJECTION: 0 _id, 1 date, 2 message_count, 3
     * recipient_ids, 6 read, 7 error, 8 has_attachment, 9 type. The snippet is always reset to
     * empty, and column 4 is not read.
     */
    private static void fillFromCursor(Context context, Conversation conversation, Cursor c, boolean blocking) {
        synchronized (conversation) {
            conversation.threadId = c.getLong(0);
            conversation.date = c.getLong(1);
            conversation.messageCount = c.getInt(2);
            conversation.type = c.getString(9);
            conversation.snippet = "";
            conversation.setRead(c.getInt(6) != 0);
            conversation.error = c.getInt(7) != 0;
            conversation.hasAttachment = c.getInt(8) != 0;
        }

        // Recipients are parsed outside the conversation monitor so parsing does not hold it. A
        // reader may briefly see new fields alongside the old recipients.
        Recipients recipients = Recipients.parse( c.getString( 3 ), blocking );
        synchronized ( conversation ) { conversation.recipients = recipients; }
    }

    /**
     * The set hashes by recipients, so lookup by thread id is a linear scan. All access locks the
     * single instance.
     */
    private static final class ConversationCache {

        private static ConversationCache instance;
        private final HashSet<Conversation> conversations;

        static {
            instance = new ConversationCache();
        }

        private ConversationCache() {
            conversations = new HashSet<Conversation>(10);
        }

        static ConversationCache getInstance() {
            return instance;
        }

        /**
         * Returns the first entry with that thread id, or null if none matches.
         */
        static Conversation findByThreadId(long threadId) {
            synchronized (instance) {
                Iterator<Conversation> iterator = instance.conversations.iterator();
                while (iterator.hasNext()) {
                    Conversation conversation = iterator.next();
                    if (conversation.getThreadId() == threadId)
                        return conversation;
                }
            }
            return null;
        }

        /**
         * Throws IllegalStateException when an equal conversation, meaning one with the same
         * recipients, is already cached. Both callers swallow it.
         */
        static void add(Conversation conversation) {
            synchronized (ConversationCache.instance) {
                if (ConversationCache.instance.conversations.contains(conversation))
                    throw new IllegalStateException((new StringBuilder()).append("cache already contains ").append(conversation).append(" threadId: ").append(conversation.threadId).toString());
                ConversationCache.instance.conversations.add(conversation);
            }
        }

        /**
         * Removes every entry whose thread id is absent from the set; an empty set clears the
         * cache.
         */
        static void retainThreadIds(Set<Long> threadIds) {
            synchronized(ConversationCache.instance) {
                Iterator<Conversation> iterator = ConversationCache.instance.conversations.iterator();
                Conversation conversation;
                while(iterator.hasNext()) {
                    conversation = iterator.next();
                    if (!threadIds.contains(Long.valueOf(conversation.getThreadId())))
                        iterator.remove();
                }
            }

        }
    }

    private Conversation(Context context, Cursor cursor, boolean blocking) {
        this.context = context;
        fillFromCursor(context, this, cursor, blocking);
    }

    /**
     * Reuses a cached instance only for thread ids above 0, refilling it non-blocking. Otherwise
     * it builds a new one and caches it unless an equal one exists.
     */
    public static Conversation fromCursor(Context context, Cursor cursor)
    {
        Conversation conversation;
        long l = cursor.getLong(0);
        if(l > 0L)
        {
            conversation = ConversationCache.findByThreadId(l);
            if(conversation != null)
            {
                fillFromCursor(context, conversation, cursor, false);
                return conversation;
            }
        }
        conversation = new Conversation(context, cursor, false);
        try
        {
            ConversationCache.add(conversation);
        }
        catch(IllegalStateException ise)
        {
        }
        return conversation;
    }
}
