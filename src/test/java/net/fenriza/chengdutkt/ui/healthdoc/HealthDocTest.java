/*
 * Drives the health record screens end to end in Robolectric against a freshly started ApiServer.
 * Each test signs in as its own user through AppDriver, opens HealthDocActivity for a patient id
 * and reads its rows by their key text. It then opens HealthDocEditActivity through the 编辑 button,
 * changes the free text and the tapped options, and saves. The save helper waits for the editor to
 * finish, passes its result back to the record screen by hand, and waits for the list to fill
 * again. Every assertion after a save therefore reads the list as rebuilt, not the rows shown
 * before.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.healthdoc.edit.HealthDocEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/** Health record: HealthDocActivity shows a patient's record, HealthDocEditActivity saves it. */
@RunWith(RobolectricTestRunner.class)
public class HealthDocTest {
    /**
     * Assigned anew before each test and passed to AppDriver.signIn, so no test reads records
     * written by another.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void signOut() {
        // Runs after every test, so the next test starts from its own signIn call with its own
        // user id.
        AppDriver.signOut();
    }

    /**
     * P-1 starts with nothing saved, so both rows show the placeholder 暂无 before the first edit.
     */
    @Test
    public void editedTextAndChosenOptionsAreSavedAndShownOnReopening() throws Exception {
        AppDriver.signIn(server, "u-doc");
        MainActivity main = AppDriver.startMain();
        HealthDocActivity doc = open(main, "P-1");
        assertEquals("暂无", value(doc, "过敏史"));
        assertEquals("暂无", value(doc, "既往病史"));

        HealthDocEditActivity edit = edit(doc);
        ((EditText) edit.findViewById(R.id.health_doc_text)).setText("高血压");
        AppDriver.tap(edit, "头孢");
        AppDriver.tap(edit, "青霉素");
        AppDriver.tap(edit, "已婚");
        save(doc, edit);
        // 头孢 was tapped before 青霉素, yet the row lists 青霉素 first, joined by 、; the shown order does
        // not follow the tap order.
        assertEquals("青霉素、头孢", value(doc, "过敏史"));
        assertEquals("高血压", value(doc, "既往病史"));
        assertEquals("已婚", value(doc, "婚育史"));

        // reopened, the record is the server's; another patient's record is apart
        doc = open(main, "P-1");
        assertEquals("青霉素、头孢", value(doc, "过敏史"));
        assertEquals("高血压", value(doc, "既往病史"));
        // Opening a second patient in the same session still shows 暂无, so the save for P-1 touched
        // only P-1.
        assertEquals("暂无", value(open(main, "P-2"), "既往病史"));
    }

    @Test
    public void theEditorStartsFromTheSavedRecordAndKeepsWhatIsNotChanged() throws Exception {
        // A different user id from the first test, so this record starts empty.
        AppDriver.signIn(server, "u-doc2");
        MainActivity main = AppDriver.startMain();
        HealthDocActivity doc = open(main, "P-9");
        HealthDocEditActivity edit = edit(doc);
        ((EditText) edit.findViewById(R.id.health_doc_text)).setText("哮喘");
        AppDriver.tap(edit, "头孢");
        AppDriver.tap(edit, "磺胺");
        save(doc, edit);

        edit = edit(doc);
        EditText text = (EditText) edit.findViewById(R.id.health_doc_text);
        assertEquals("哮喘", text.getText().toString());
        // A saved option comes back already selected in a new editor, which is why tapping it
        // again below removes it instead of adding it.
        assertTrue(AppDriver.text(edit.getWindow().getDecorView(), "磺胺").isSelected());
        // an option tapped again is dropped, the untouched text stays
        AppDriver.tap(edit, "磺胺");
        save(doc, edit);
        assertEquals("头孢", value(doc, "过敏史"));
        assertEquals("哮喘", value(doc, "既往病史"));

        edit = edit(doc);
        ((EditText) edit.findViewById(R.id.health_doc_text)).setText("");
        // the last chosen option dropped too: nothing is left of either answer
        AppDriver.tap(edit, "头孢");
        // Empty text and no selected option leave both answers empty, and both rows fall back to
        // 暂无.
        save(doc, edit);
        assertEquals("暂无", value(doc, "既往病史"));
        assertEquals("暂无", value(doc, "过敏史"));
    }

    /** Opens the record as the consultation's patient card does, once its rows show. */
    private static HealthDocActivity open(MainActivity main, String patientId) throws Exception {
        // The intent is built by HealthDocActivity.getinstance with the patient id. AppDriver.next
        // turns the intent MainActivity started into the running activity, and waitForRows holds
        // the helper until the rows exist.
        main.startActivity(HealthDocActivity.getinstance(main, patientId));
        final HealthDocActivity doc = AppDriver.next(main, HealthDocActivity.class);
        waitForRows(doc);
        return doc;
    }

    private static HealthDocEditActivity edit(HealthDocActivity doc) throws Exception {
        AppDriver.tap(doc, "编辑");
        return AppDriver.next(doc, HealthDocEditActivity.class);
    }

    /** Taps 保存; the editor closes with its result, and the record reloads. */
    private static void save(final HealthDocActivity doc, final HealthDocEditActivity edit) throws Exception {
        // The editor finishes itself after the server accepts the save, so isFinishing marks the
        // point at which its result is final.
        AppDriver.tap(edit, "保存");
        AppDriver.waitUntil("the saved record", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return edit.isFinishing();
            }
        });
        ListView list = (ListView) doc.findViewById(R.id.health_doc_list);
        // Removing the adapter empties the list, so the wait below cannot pass on the old rows and
        // succeeds only once the screen has filled the list again.
        list.setAdapter(null);
        // Robolectric does not route results between activities on its own. receiveResult matches
        // the editor's starting intent to its request code and calls the record screen's
        // onActivityResult with the editor's result code and data.
        shadowOf(doc).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitForRows(doc);
    }

    private static void waitForRows(final HealthDocActivity doc) throws Exception {
        AppDriver.waitUntil("the record's rows", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Exactly three child views, one per row (过敏史, 既往病史, 婚育史); fewer or more keeps the
                // wait going until AppDriver.waitUntil gives up.
                return ((ListView) doc.findViewById(R.id.health_doc_list)).getChildCount() == 3;
            }
        });
    }

    private static String value(HealthDocActivity doc, String element) {
        ListView list = (ListView) doc.findViewById(R.id.health_doc_list);
        // Only rows currently laid out as children are searched, which is all three for this short
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (element.equals(((TextView) list.getChildAt(i).findViewById(R.id.health_doc_key)).getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.health_doc_value)).getText().toString();
            }
        }
        // A missing key fails the test at once instead of returning null to an assertEquals that
        // would report a less clear mismatch.
        throw new AssertionError("no row " + element);
    }
}
