/*
 * Drives the AWS portal through real activities under Robolectric against StubServer, which every
 * test starts first. Login state lives in default SharedPreferences under USERNAME, PASSWORD and
 * isUserAuthenticated: signIn writes those keys directly, and the activities read them when they
 * are built. Clicks stand in for the user, and TestSupport.settleUntil waits for network replies,
 * which come back on other threads and post to the main looper. Search works through a chain of
 * district, taluka, revenue-circle and station spinners plus a date, then hands extras to the
 * detail screen, whose hourly table is measured and laid out by hand so that its rows can be read.
 */
package com.zalvozo.nsdmaweather.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drawer login/logout, the AWS portal sign-in, station search and hourly table against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AwsPortalTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Taken from the application, so it is the same preferences file the activities under test
        // read.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void signIn() {
        // apply writes the in-memory preferences at once, so any activity built after this call
        // already sees a signed-in user.
        prefs.edit().putString("USERNAME", "officer@example.org").putString("PASSWORD", "monsoon42").putBoolean("isUserAuthenticated", true).apply();
    }

    @Test
    public void drawerLoginAndLogout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView login = main.findViewById(R.id.login);
        // Signed out: the drawer offers Login and the AWS search shortcut is hidden; clicking
        // Login opens LoginActivity and finishes the home screen.
        assertEquals("Login", login.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gotosearch_mainactivity).getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        signIn();
        // The news host opened on its alert fragment carries the same drawer, which here must show
        // the signed-in state.
        Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("fragmentName", "AlertFragment");
        NewsActivity host = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        login = host.findViewById(R.id.login);
        assertEquals("Logout", login.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.gotosearch).getVisibility());
        login.performClick();
        assertEquals("Login", login.getText().toString());
        assertEquals("You successfully logout.", ShadowToast.getTextOfLatestToast());
        // The defaults passed to the getters (true, null) differ from the expected values, so
        // these checks also prove logout writes each key and does not just leave it missing.
        assertFalse(prefs.getBoolean("isUserAuthenticated", true));
        assertEquals("", prefs.getString("USERNAME", null));
        assertEquals("", prefs.getString("PASSWORD", null));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.gotosearch).getVisibility());
    }

    @Test
    public void loginAnswers() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.input_email), password = activity.findViewById(R.id.input_password);
        Button button = activity.findViewById(R.id.btn_login);
        email.setText("officer@example.org");
        // With no password, the failure toast appears and the button stays enabled; a request that
        // is actually sent disables the button until its reply.
        button.performClick();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        password.setText("wrong");
        button.performClick();
        assertFalse(button.isEnabled());
        // The button coming back enabled marks the reply's arrival, so the toast is read only
        // after it.
        assertTrue(TestSupport.settleUntil(button::isEnabled));
        assertEquals("Sorry user name/password are incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("isUserAuthenticated", false));

        password.setText("monsoon42");
        button.performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand out the intent it polls, because
        // getNextStartedActivity consumes each intent it returns.
        assertTrue(TestSupport.settleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(AWSSearchActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getBoolean("isUserAuthenticated", false));
        assertEquals("officer@example.org", prefs.getString("USERNAME", null));
        assertEquals("monsoon42", prefs.getString("PASSWORD", null));
    }

    /**
     * Local date n days back as yyyy-MM-dd with English digits; n = 0 gives today and a negative n
     * a future day.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private static void pick(Spinner spinner, String item) {
        // Waits until the spinner holds more than one entry, which this helper takes as its list
        // having loaded; the wanted item is the failure message if that never happens.
        assertTrue(item, TestSupport.settleUntil(() -> spinner.getCount() > 1));
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                // A condition that is already true idles the main looper exactly once, so the
                // selection's listener runs and the next spinner's load starts before returning.
                TestSupport.settleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError(item + " not in " + spinner.getCount());
    }

    /**
     * Opens the date dialog, moves it n days back, confirms, and returns the date the screen then
     * shows, which is empty when the choice is refused.
     */
    private static String pickDate(Activity activity, int daysAgo) {
        activity.findViewById(R.id.date_btn_clicked).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar months are zero-based, as DatePickerDialog expects, so they pass through
        // unchanged.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.selected_date)).getText().toString();
    }

    /**
     * Clicks search and checks the latest toast, which names the first selection still missing.
     */
    private static void search(Activity activity, String toast) {
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensStationDetail() {
        signIn();
        AWSSearchActivity activity = Robolectric.buildActivity(AWSSearchActivity.class).setup().get();
        // The prompts come in a fixed order, district, taluka, revenue circle, station, then date,
        // each clearing once its spinner is set.
        search(activity, "Please select District");
        pick(activity.findViewById(R.id.spinner_disrict), "Kohima");
        search(activity, "Please select Taluka");
        pick(activity.findViewById(R.id.spinner_taluka), "Kohima Sadar");
        search(activity, "Please select Revenue Circle");
        pick(activity.findViewById(R.id.spinner_revenue), "Jotsoma");
        search(activity, "Please select Station");
        pick(activity.findViewById(R.id.spinner_station), "Jotsoma AWS");
        search(activity, "Please select Date");
        assertEquals(daysAgo(2), pickDate(activity, 2));
        // With every field set no prompt appears, and the detail screen is started with all
        // choices as extras.
        activity.findViewById(R.id.search_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AWSDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Kohima", next.getStringExtra("district"));
        assertEquals("Kohima Sadar", next.getStringExtra("taluka"));
        assertEquals("Jotsoma", next.getStringExtra("revenue"));
        assertEquals("Jotsoma AWS", next.getStringExtra("station"));
        // The station id is not typed anywhere; it comes from the station picked in the spinner.
        assertEquals("1102", next.getStringExtra("stationId"));
        assertEquals(daysAgo(2), next.getStringExtra("dataDate"));
    }

    @Test
    public void dateWindow() {
        signIn();
        AWSSearchActivity activity = Robolectric.buildActivity(AWSSearchActivity.class).setup().get();
        // The window is today through seven days back: tomorrow (-1) and eight days back leave the
        // label empty, and the toast is checked after the first refusal.
        assertEquals(daysAgo(0), pickDate(activity, 0));
        assertEquals("", pickDate(activity, -1));
        assertEquals("Please select date within 7 days", ShadowToast.getTextOfLatestToast());
        assertEquals(daysAgo(7), pickDate(activity, 7));
        assertEquals("", pickDate(activity, 8));
    }

    private AWSDetailActivity detail(String stationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AWSDetailActivity.class)
                .putExtra("district", "Kohima").putExtra("taluka", "Kohima Sadar").putExtra("revenue", "Kohima Town")
                .putExtra("station", "Kohima AWS").putExtra("stationId", stationId).putExtra("dataDate", daysAgo(2));
        // Builds the detail screen straight from extras, skipping the search steps.
        return Robolectric.buildActivity(AWSDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsHourlyTable() {
        signIn();
        AWSDetailActivity activity = detail("1101");
        RecyclerView list = activity.findViewById(R.id.awsdata_recyclerview);
        // The adapter is set only after the reply arrives, so it marks the data as loaded.
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter() != null));
        // Twenty-four rows, one per hour of the chosen day.
        assertEquals(24, list.getAdapter().getItemCount());
        // A RecyclerView creates child views only once it is measured and laid out, so without
        // this step getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertNotNull(row);
        String[] cells = new String[8];
        int[] ids = {R.id.aws_date, R.id.aws_time, R.id.aws_temprature, R.id.aws_rh, R.id.aws_wspeed, R.id.aws_winddirection, R.id.aws_rainfall, R.id.aws_battery};
        for (int i = 0; i < 8; i++) {
            cells[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        // The first row is hour 00:00 of the chosen date; only temperature carries a unit suffix,
        // and the other cells are shown as plain numbers.
        assertArrayEquals(new String[]{daysAgo(2), "00:00", "17.0°C", "78", "3.8", "33", "0.0", "12.0"}, cells);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.table_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notfound).getVisibility());
        activity.findViewById(R.id.back_tosearch).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailNotFound() {
        signIn();
        // A station id with no data leaves the table hidden and shows the not-found view.
        AWSDetailActivity activity = detail("9999");
        assertTrue(TestSupport.settleUntil(() -> activity.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.table_main).getVisibility());
    }

    @Test
    public void failedLoginRequestAndReservedCharactersInThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.input_email)).setText("field@example.org");
        ((EditText) login.findViewById(R.id.input_password)).setText("rain#50?");
        button.performClick();
        // what the API hands back when a request fails, here before the server's own answer
        login.onKeyValue("ERROR", "login");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertTrue(TestSupport.settleUntil(login::isFinishing));
        // The password, with its # and ?, is stored exactly as it was typed.
        assertEquals("rain#50?", prefs.getString("PASSWORD", null));

        // With that password stored, the district spinner still fills and the detail table still
        // loads all 24 hours.
        AWSSearchActivity search = Robolectric.buildActivity(AWSSearchActivity.class).setup().get();
        pick(search.findViewById(R.id.spinner_disrict), "Kohima");
        RecyclerView list = detail("1101").findViewById(R.id.awsdata_recyclerview);
        assertTrue(TestSupport.settleUntil(() -> list.getAdapter() != null));
        assertEquals(24, list.getAdapter().getItemCount());
    }
}
