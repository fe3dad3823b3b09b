/*
 * Checks the question database after the app has started. A second DataBaseHelper finds version 1
 * and leaves the rows as they are, so DatabaseHandler still reads twenty rows. The test then reads
 * one category in id order, stores an answer for two ids, and clears every answer.
 */
package com.jalveZo.nda;

import com.jalveZo.nda.activity.MainActivity;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DataBaseHelper;
import com.jalveZo.nda.utils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The question bank that the test screens read and write. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Test
    public void builtOnceAtStartThenReadsStoresAndResetsAnswers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DataBaseHelper(main);
        DatabaseHandler db = new DatabaseHandler(main);
        assertEquals(20, db.getAllContact().size());

        List<Contact> history = db.getQuestions("History");
        assertEquals(4, history.size());
        for (int i = 0; i < history.size(); i++) {
            // The History rows are ids 13 to 16 in that order, because getQuestions sorts by id.
            assertEquals(13 + i, history.get(i).getID());
            assertEquals("History", history.get(i).get_category());
        }
        assertEquals("Chandragupta Maurya", history.get(1).getAns3());
        assertEquals("3", history.get(1).getTrueAns());

        Contact answer = new Contact();
        answer.setID(14);
        answer.setFinal("2");
        // Only final_ans is written, so a Contact holding just an id and an answer is enough. Id
        // 15 gets the answer as well, but only id 14 (index 1) and id 13 (index 0) are checked.
        db.updateContact(answer);
        answer.setID(15);
        db.updateContact(answer);
        history = db.getQuestions("History");
        assertEquals("2", history.get(1).getFinal());
        assertNull(history.get(0).getFinal());

        answer.setFinal(null);
        // A null where clause updates every row, so every stored answer is reset to null.
        db.resetResultContact(answer);
        for (Contact contact : db.getAllContact()) assertNull(contact.getFinal());
    }
}
