package com.ixradex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;

import org.junit.Test;

/** The program's start: WelcomeActivity, the guide, the login screen, registering, the five tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void startRegisterAndReachTheFiveTabs() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startApp();
        assertNotNull("login screen", fragment(a, AccountLoginFragment.class));
        register(a, phone, "abc12345");
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        OwnerMainFragment main = fragment(a, OwnerMainFragment.class);
        int[] tabs = {R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
        for (int tab : tabs) assertNotNull(main.getView().findViewById(tab));
        // the server keeps the user the screen registered
        assertTrue(admin("User").toString().contains(phone));
    }
}
