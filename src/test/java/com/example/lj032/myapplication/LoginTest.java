/*
 * Checks login. After each successful login, the UserInfo preferences hold that user's name, ID
 * and department. Failed attempts show a dialog message and start no screen.
 */
package com.example.lj032.myapplication;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ErpTest {

    @Test
    public void eachUserIsKeptWithOwnDepartment() {
        login("admin", "123");
        // The same preferences object is read again after the second login, showing the keys were
        // overwritten with zhangsan's values.
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
        assertEquals("admin", info.getString("Username", ""));
        assertEquals("1", info.getString("DepartID", ""));
        assertEquals("公司", info.getString("DepartAttrib", ""));
        login("zhangsan", "123");
        assertEquals("zhangsan", info.getString("Username", ""));
        assertEquals("2", info.getString("UserID", ""));
        assertEquals("2", info.getString("DepartID", ""));
    }

    @Test
    public void wrongPasswordOrEmptyNameStays() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        ((EditText) login.findViewById(R.id.password)).setText("bad");
        click(login, R.id.login);
        assertEquals("用户名或密码错误", dialogMessage());
        ((EditText) login.findViewById(R.id.username)).setText("");
        ((EditText) login.findViewById(R.id.password)).setText("123");
        click(login, R.id.login);
        assertEquals("请输入用户名和密码", dialogMessage());
        // Neither failed attempt started another activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
