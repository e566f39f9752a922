package com.evlevio.mihao.shellstart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.SplashActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.mihao.MihaoAdviceActivity;
import com.evlevio.mihao.xiaohao.xhlogin.LoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: Application, launcher, MainActivity with its first tab, and the tabs by tag. */
@RunWith(AppTestRunner.class)
public class StartPathTest {
    @Rule public ServerRule server = new ServerRule();

    private MainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test public void launcherOpensMainWithTheLoginTab() {
        MainActivity main = launch();
        assertSame(MyApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertNotNull("the native key library answered", MyApplication.encryptedKey);
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test public void eachTagShowsItsFragment() throws Exception {
        MainActivity main = launch();
        String[][] tabs = {
                {"CallLogFragment", "com.evlevio.mihao.xiaohao.t9search.T9DialFragment"},
                {"AddressListFragment", "com.evlevio.mihao.xiaohao.addresslist.AddressListFragment"},
                {"MihaoMessageListView2", "com.evlevio.mihao.xiaohao.mhmessage.MHMessageListView2"},
                {"SuBoFragment", "com.evlevio.mihao.xiaohao.t9search.T9QuickDialFragment"},
                {"MihaoSignin", "com.evlevio.mihao.xiaohao.mihao.MihaoSignin"},
                {"XHLogin", "com.evlevio.mihao.xiaohao.xhlogin.LoginFragment"},
        };
        StringBuilder bad = new StringBuilder();
        for (String[] tab : tabs) {
            try {
                main.switchFragment(tab[0]);
                shadowOf(Looper.getMainLooper()).idle();
                if (!tab[1].equals(shown(main).getClass().getName())) bad.append(tab[0]).append(" shows ").append(shown(main)).append('\n');
            } catch (Throwable t) { bad.append(tab[0]).append(": ").append(t).append('\n'); main = launch(); }
        }
        assertEquals("", bad.toString());
    }

    @Test public void firstTabsMoreMenuShowsItsItemsWhereTheyAreTapped() {
        MainActivity main = launch();
        Finger.tap(main.findViewById(R.id.title_right)); // 更多
        Dialog menu = ShadowDialog.getLatestDialog();
        Finger.tap(menu.findViewById(R.id.advices)); // 意见反馈
        assertEquals(MihaoAdviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
