/*
 * Drives the app end to end under Robolectric. Each test starts at the launcher activity and
 * follows the intents it starts, through the category screen, the question list and a single
 * question to the result screen. It asserts on views, extras, the "MyPref" preferences and the
 * database. The helpers chain: openQuestion builds on openTests, and answerAndOpenResult builds on
 * openQuestion. next() turns each recorded intent into a set-up activity of the expected class.
 * Answers and counters live in the database and the preferences, which the test seeds and reads
 * directly to check what the screens wrote.
 */
package com.jalveZo.nda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalveZo.nda.activity.AtemptTest;
import com.jalveZo.nda.activity.ClickOnQuestion;
import com.jalveZo.nda.activity.MainActivity;
import com.jalveZo.nda.activity.Tests;
import com.jalveZo.nda.activity.TestsResult;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.jalveZo.nda.widgets.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher through a test of the Mathematics category to its result. */
@RunWith(RobolectricTestRunner.class)
public class TestJourneyTest {

    /**
     * The launcher activity, built fresh before each test; every journey starts from it.
     */
    MainActivity main;
    /**
     * The app's "MyPref" preferences, where the screens keep the keys rightAns, atempt and
     * position that the tests seed and check.
     */
    SharedPreferences pref;
    /**
     * Opened on the launcher's context, so it reaches the same rows the activities read and write.
     */
    DatabaseHandler db;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so the grid and the drawer
        // exist before a test touches them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pref = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        db = new DatabaseHandler(main);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call gives the next one
     * started, or null. The target class is checked first, and the activity is then built from
     * that same intent so its extras reach onCreate.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idling the main looper runs any work the click handler posted before the test asserts.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Clicks a grid tile as a tap would and returns the Tests screen it opened; the tests below
     * show tile 0 as Mathematics, tile 1 as English and tile 3 as History.
     */
    Tests openTests(int tile) {
        GridView grid = (GridView) main.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        return next(main, Tests.class);
    }

    /**
     * Always goes through test1 of tile 0 (Mathematics), whose list holds four questions, so row
     * must be 0 to 3.
     */
    ClickOnQuestion openQuestion(int row) {
        Tests tests = openTests(0);
        tap(tests, R.id.test1);
        AtemptTest list = next(tests, AtemptTest.class);
        ListView listView = (ListView) list.findViewById(R.id.list);
        listView.performItemClick(listView.getChildAt(row), row, row);
        return next(list, ClickOnQuestion.class);
    }

    /**
     * Unlike tap, this does not idle the looper, so the effects of a choice are checked right
     * after the click.
     */
    static void choose(Activity activity, int option) {
        activity.findViewById(option).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the floating button by type among the direct children of the content view, and fails
     * the test when none is there.
     */
    static View fab(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) return content.getChildAt(i);
        }
        throw new AssertionError("no floating button");
    }

    @Test
    public void homeTileOpensTestsForItsCategory() {
        Tests tests = openTests(3);
        assertEquals("History", tests.getIntent().getStringExtra("category"));
        assertEquals("History", tests.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerTestItemsOpenTestsForTheirCategories() {
        // Drawer items t1 to t5 are paired by index with the category names, and each must open a
        // Tests screen titled with its name.
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation_view);
        int[] items = {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5};
        String[] categories = {"Mathematics", "English", "General Science", "History", "Geography"};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(categories[i], next(main, Tests.class).getSupportActionBar().getTitle());
        }
    }

    @Test
    public void testRowsOpenTheirTestAndUpFinishes() {
        Tests tests = openTests(1);
        // Row i must send the extra "test" + (i + 1), so test1 to test4, along with the tile's
        // category.
        int[] rows = {R.id.test1, R.id.test2, R.id.test3, R.id.test4};
        for (int i = 0; i < rows.length; i++) {
            tap(tests, rows[i]);
            Intent intent = shadowOf(tests).getNextStartedActivity();
            assertEquals(AtemptTest.class.getName(), intent.getComponent().getClassName());
            assertEquals("test" + (i + 1), intent.getStringExtra("test"));
            assertEquals("English", intent.getStringExtra("category"));
        }
        ((Toolbar) tests.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(tests.isFinishing());
    }

    @Test
    public void attemptListsTheWindowNumberedAndResetsAnswersAndCounters() {
        // Seeds state that opening a test must clear: a saved answer on contact ID 2, plus
        // non-zero right and attempt counters.
        Contact answered = new Contact();
        answered.setID(2);
        answered.setFinal("1");
        db.updateContact(answered);
        pref.edit().putInt("rightAns", 3).putInt("atempt", 5).commit();

        Tests tests = openTests(0);
        tap(tests, R.id.test1);
        AtemptTest list = next(tests, AtemptTest.class);
        ListView listView = (ListView) list.findViewById(R.id.list);
        // Row 2 is numbered "3", one past its zero-based position.
        assertEquals(4, listView.getCount());
        View row = listView.getChildAt(2);
        assertEquals("3", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals("If 3x - 7 = 11, then x is", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Merely opening the list must have wiped every stored answer and zeroed both counters.
        for (Contact contact : db.getAllContact()) assertNull(contact.getFinal());
        assertEquals(0, pref.getInt("rightAns", -1));
        assertEquals(0, pref.getInt("atempt", -1));

        // The question screen gets the window as start 0 and end 4, and the tapped row is stored
        // in preferences as position 2.
        listView.performItemClick(row, 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ClickOnQuestion.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("start", -1));
        assertEquals(4, intent.getIntExtra("end", -1));
        assertEquals(2, pref.getInt("position", -1));

        tap(tests, R.id.test2);
        // test2 of Mathematics has no questions to list.
        assertEquals(0, ((ListView) next(tests, AtemptTest.class).findViewById(R.id.list)).getCount());
    }

    @Test
    public void firstChoiceLocksTheOptionsColoursThePageAndIsSavedAndCounted() {
        ClickOnQuestion question = openQuestion(0);
        assertEquals("What is the value of 15% of 240?", text(question, R.id.text2));
        // Option 1 is wrong for question 1: the page turns a translucent red and the other options
        // are disabled.
        choose(question, R.id.radioButton1);
        assertFalse(question.findViewById(R.id.radioButton3).isEnabled());
        assertEquals(Color.parseColor("#66FF0000"), ((ColorDrawable) question.findViewById(R.id.linearLayout2).getBackground()).getColor());
        // A later choice changes nothing, so the saved answer stays "1", the attempt count stays 1
        // and the right count stays 0.
        choose(question, R.id.radioButton3);
        assertEquals("1", db.getQuestions("Mathematics").get(0).getFinal());
        assertEquals(1, pref.getInt("atempt", 0));
        assertEquals(0, pref.getInt("rightAns", 0));

        tap(question, R.id.nextButton);
        // Option 2 is right for question 2: the page turns green and both counters rise.
        choose(question, R.id.radioButton2);
        assertEquals(Color.parseColor("#6600FF00"), ((ColorDrawable) question.findViewById(R.id.linearLayout2).getBackground()).getColor());
        assertEquals(2, pref.getInt("atempt", 0));
        assertEquals(1, pref.getInt("rightAns", 0));

        // On returning to an answered question it must show again as locked, with option text
        // drawn white.
        tap(question, R.id.prevButton);
        assertFalse(question.findViewById(R.id.radioButton1).isEnabled());
        assertEquals(Color.WHITE, ((RadioButton) question.findViewById(R.id.radioButton1)).getCurrentTextColor());
    }

    @Test
    public void nextAndPrevMoveInTheWindowAndTheLastNextOpensTheResult() {
        // Row 2 shows number "3". Prev shows question 2, and two nexts reach number "4" and store
        // position 3. Next on that last question of the four-question window starts TestsResult
        // with end 4.
        ClickOnQuestion question = openQuestion(2);
        assertEquals("3", text(question, R.id.text1));
        tap(question, R.id.prevButton);
        assertEquals("The sum of the interior angles of a hexagon is", text(question, R.id.text2));
        tap(question, R.id.nextButton);
        tap(question, R.id.nextButton);
        assertEquals("4", text(question, R.id.text1));
        assertEquals(3, pref.getInt("position", -1));
        tap(question, R.id.nextButton);
        Intent intent = shadowOf(question).getNextStartedActivity();
        assertEquals(TestsResult.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("end", -1));
    }

    @Test
    public void detailButtonShowsTheExplanationOfTheQuestionShown() {
        ClickOnQuestion question = openQuestion(2);
        // Question 3 has an explanation; its popup shows that question's text and closes with its
        // own button, and question 4 hides the button.
        assertEquals(View.VISIBLE, question.findViewById(R.id.detailButton).getVisibility());
        tap(question, R.id.detailButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(">> 3x = 18, so x = 6.", ((TextView) popup.getContentView().findViewById(R.id.popup_text)).getText().toString());
        popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
        assertFalse(popup.isShowing());
        tap(question, R.id.nextButton);
        assertEquals(View.GONE, question.findViewById(R.id.detailButton).getVisibility());

        // After next on question 4, which starts the result, the button is still hidden.
        ClickOnQuestion last = openQuestion(3);
        tap(last, R.id.nextButton);
        assertEquals(View.GONE, last.findViewById(R.id.detailButton).getVisibility());
    }

    @Test
    public void turningTheScreenKeepsTheQuestion() {
        Intent intent = openQuestion(2).getIntent();
        // recreate() destroys and rebuilds the activity as a rotation does, and the question from
        // row 2 must still be shown.
        ClickOnQuestion question = Robolectric.buildActivity(ClickOnQuestion.class, intent).setup().recreate().get();
        shadowOf(question.getMainLooper()).idle();
        assertEquals("If 3x - 7 = 11, then x is", text(question, R.id.text2));
    }

    @Test
    public void floatingButtonWantsOneAnswerBeforeTheResult() {
        ClickOnQuestion question = openQuestion(0);
        // With nothing answered, the floating button only shows a toast and starts no activity;
        // after one answer it opens the result.
        fab(question).performClick();
        assertEquals("Attempt Minimum 1 Question To View Result!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(question).getNextStartedActivity());
        choose(question, R.id.radioButton3);
        fab(question).performClick();
        assertEquals(TestsResult.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemSendsTheQuestionAndItsOptions() {
        ClickOnQuestion question = openQuestion(3);
        shadowOf(question).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the category, the question and its four options, each on its own
        // line with these exact spacings.
        assertEquals("Category: Mathematics\n\n Question: The LCM of 12 and 18 is\n\n Option 1: 36\n Option 2: 54"
                + "\n Option 3: 72\n Option 4: 6", body);
    }

    /**
     * Answers question 1 with option 3 (right, shown by the done icon on row 0) and question 2
     * with option 1 (wrong), then opens the result.
     */
    TestsResult answerAndOpenResult() {
        ClickOnQuestion question = openQuestion(0);
        choose(question, R.id.radioButton3);
        tap(question, R.id.nextButton);
        choose(question, R.id.radioButton1);
        fab(question).performClick();
        return next(question, TestsResult.class);
    }

    @Test
    public void resultListsTheAnswersWithTotalsAndResets() {
        TestsResult result = answerAndOpenResult();
        ListView rows = (ListView) result.findViewById(R.id.listViewResult);
        assertEquals(2, rows.getCount());
        View second = rows.getChildAt(1);
        // Row 2 shows the right option in SecondText and the chosen option in FourthText, each
        // prefixed with its option number.
        assertEquals("2", ((TextView) second.findViewById(R.id.FirstText)).getText().toString());
        assertEquals("2.720 degrees", ((TextView) second.findViewById(R.id.SecondText)).getText().toString());
        assertEquals("1.540 degrees", ((TextView) second.findViewById(R.id.FourthText)).getText().toString());
        assertEquals(R.drawable.ic_clear_white_24dp_2x, shadowOf(((ImageView) second.findViewById(R.id.ThirdText)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_done_white_24dp_2x, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.ThirdText)).getDrawable()).getCreatedFromResId());
        // One right out of two attempted gives 1/2 and 50%.
        assertEquals("Total Marks: 1/2 ( 50% ) ", text(result, R.id.result2));
        assertEquals("Total attempt: 2/30", text(result, R.id.result3));

        // imageButton1 resets the result: the marks show 0/0 (0%), all answers are cleared and the
        // attempt count is zeroed.
        tap(result, R.id.imageButton1);
        assertEquals("Total Marks: 0/0 ( 0% ) ", text(result, R.id.result2));
        for (Contact contact : db.getAllContact()) assertNull(contact.getFinal());
        assertEquals(0, pref.getInt("atempt", -1));

        // imageButton2, the back image and the system back each finish the screen; each later case
        // uses a screen rebuilt from the same intent.
        tap(result, R.id.imageButton2);
        assertTrue(result.isFinishing());
        TestsResult again = Robolectric.buildActivity(TestsResult.class, result.getIntent()).setup().get();
        tap(again, R.id.imBackFromResult);
        assertTrue(again.isFinishing());
        again = Robolectric.buildActivity(TestsResult.class, result.getIntent()).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anAnswerAfterAResetCountsFromZero() {
        // Reset from the result screen while the question screen is still alive. Then answering
        // question 2 correctly counts 1 attempt and 1 right, starting from zero rather than from
        // the old totals.
        ClickOnQuestion question = openQuestion(0);
        choose(question, R.id.radioButton3);
        tap(question, R.id.nextButton);
        fab(question).performClick();
        tap(next(question, TestsResult.class), R.id.imageButton1);
        choose(question, R.id.radioButton2);
        assertEquals(1, pref.getInt("atempt", -1));
        assertEquals(1, pref.getInt("rightAns", -1));
    }

    @Test
    public void shareAsksForStorageThenSharesTheResultAsAnImage() {
        TestsResult result = answerAndOpenResult();
        tap(result, R.id.share_btn);
        // Share first asks for WRITE_EXTERNAL_STORAGE. Robolectric records this as a started
        // permission-request intent, and nothing else is started until the request is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(result).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(result).getNextStartedActivity().getAction());
        assertNull(shadowOf(result).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        result.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://media/"));
    }
}
