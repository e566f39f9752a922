package com.evlevio.mihao.addressbook;

import com.evlevio.mihao.syncserver.SyncServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the sync server stand-in on a free port and points the address-book sync at it; afterwards
 * clears the phone account the screen found, so it does not carry over to the next test.
 */
public class AddressBookSyncRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        int port = SyncServer.start(0);
        System.setProperty("mihao.sync", "http://127.0.0.1:" + port);
    }

    @Override
    protected void after() {
        SyncServer.stop();
        System.clearProperty("mihao.sync");
        SyncManager.accountName = null;
        SyncManager.accountKey = null;
    }
}
