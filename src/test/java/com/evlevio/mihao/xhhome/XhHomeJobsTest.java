package com.evlevio.mihao.xhhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.mihao.MihaoMain;
import com.evlevio.mihao.xiaohao.xhlogin.LoginFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class XhHomeJobsTest {
    private static final String PHONE = "13312340001";
    private static final String XIAOHAO = "17300010001";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshToast() {
        CustomToast.toast = null;
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static MainActivity openMine() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("towhere", "notice")).setup().get();
    }

    private static Fragment shown(MainActivity main, Class<?> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void loginBySmsCodeOpensMyXiaohao() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shown(main, LoginFragment.class));
        EditText phone = main.findViewById(R.id.ed_phone);
        EditText code = main.findViewById(R.id.ed_identify);
        phone.setText(PHONE);
        main.findViewById(R.id.btn_radomCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(PHONE) != null);

        code.setText("000000".equals(MihaoServer.sentCode(PHONE)) ? "111111" : "000000");
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> "验证码错误".equals(lastToast()));
        assertNotNull(shown(main, LoginFragment.class));

        code.setText(MihaoServer.sentCode(PHONE));
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> shown(main, MihaoMain.class) != null);
        ServerRule.waitFor(() -> PHONE.equals(((TextView) main.findViewById(R.id.main_number)).getText().toString()));
    }

    @Test
    public void homeShowsNumberNicknameDaysAndSmsLeft() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MainActivity main = openMine();
        TextView number = main.findViewById(R.id.mihao_number);
        ServerRule.waitFor(() -> XIAOHAO.equals(number.getText().toString()));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.main_number)).getText().toString());
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.now().plusMonths(1));
        assertEquals(String.valueOf(days), ((TextView) main.findViewById(R.id.daysLeft)).getText().toString());
        assertEquals("50", ((TextView) main.findViewById(R.id.sms)).getText().toString());
        assertEquals("北京", ((TextView) main.findViewById(R.id.xh_city)).getText().toString());
    }

    @Test
    public void goneSessionLeadsBackToLogin() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        XhHomeSession.endServerSession();
        MainActivity main = openMine();
        ServerRule.waitFor(() -> shown(main, LoginFragment.class) != null);
        assertEquals("登录已失效，请重新登录", lastToast());
    }
}
