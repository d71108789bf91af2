/*
 * Drives the address screens end to end under Robolectric against a local API server, one
 * signed-in user per test. The first test adds two addresses through the new-address form and its
 * area wheels, edits the second on the detail screen, deletes the default and finally opens the
 * list in choosing mode to check the address handed back. The second test feeds the new-address
 * form bad input and checks the toast for each case. The helpers share one pattern: pause the list
 * controller before leaving it, then null its adapter and resume it so that rows() waits for a
 * fresh load.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.wheel.WheelView;

import net.fenriza.chengdutkt.AppDriver;
import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Addresses: the list, a new address on the area wheels, its detail, the default, the choice. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Started before each test; its address is what AppDriver.signIn binds the app to.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void signOut() {
        // Runs after each test so the next test starts with no session left from this one.
        AppDriver.signOut();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultDeletedAndChosen() throws Exception {
        AppDriver.signIn(server, "u-addr");
        MainActivity main = AppDriver.startMain();
        GridView tabs = (GridView) main.findViewById(R.id.btn_grid);
        // The tab at position 2 is the one holding the wodedizhi entry clicked below.
        tabs.performItemClick(tabs.getChildAt(2), 2, tabs.getItemIdAtPosition(2));
        // Drains the main looper so the tab switch and its view are in place before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.wodedizhi).performClick();
        ActivityController<MyAddressActivity> list = AppDriver.nextController(main, MyAddressActivity.class);
        // A fresh user has no addresses, so the list shows only its footer.
        rows(list.get(), 0);

        // Wheel positions 0, 1, 1 give the area 四川省绵阳市游仙区 and 1, 0, 0 give 重庆市重庆市渝中区, which the
        // asserts below prepend to the street.
        add(list, "张三", "13800000001", 0, 1, 1, "临园路1号");
        add(list, "李四", "13800000002", 1, 0, 0, "解放碑2号");
        ListView lv = rows(list.get(), 2);
        assertEquals("四川省绵阳市游仙区临园路1号", text(lv.getChildAt(0), R.id.address));
        assertEquals("重庆市重庆市渝中区解放碑2号", text(lv.getChildAt(1), R.id.address));
        // Only the first address has its default mark visible, although neither add asked for a
        // default.
        assertDefault(lv, 0);

        // the second one, changed and made the default on its own screen
        list.pause();
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        final AddressDetailActivity detail = AppDriver.next(list.get(), AddressDetailActivity.class);
        AppDriver.waitUntil("the address", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return "李四".equals(((EditText) detail.findViewById(R.id.receiver)).getText().toString());
            }
        });
        // The location line is built from the three area names without the street.
        assertEquals("重庆市重庆市渝中区", ((TextView) detail.findViewById(R.id.location)).getText().toString());
        // the area, picked on the picker's second opening
        detail.findViewById(R.id.choose_location).performClick();
        // The first opening is cancelled, so the area must stay unchanged until pick() opens and
        // confirms the picker a second time.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancle).performClick();
        pick(detail, 0, 1, 1);
        assertEquals("四川省绵阳市游仙区", ((TextView) detail.findViewById(R.id.location)).getText().toString());
        ((EditText) detail.findViewById(R.id.input_location)).setText("解放碑3号");
        detail.findViewById(R.id.setDefault).performClick();
        detail.findViewById(R.id.save_btn).performClick();
        finished(detail);
        // Without the reload the list would still hold the rows from before the save and rows()
        // would pass at once.
        reload(list);
        lv = rows(list.get(), 2);
        assertEquals("四川省绵阳市游仙区解放碑3号", text(lv.getChildAt(1), R.id.address));
        // Making the second row default moves the mark off row 0.
        assertDefault(lv, 1);

        // deleting the default leaves the other one the default
        assertTrue(AppDriver.text(lv.getChildAt(1), "删除").performClick());
        lv = rows(list.get(), 1);
        assertEquals("张三", text(lv.getChildAt(0), R.id.addressee_name));
        assertDefault(lv, 0);

        // opened by a prescription screen, the list hands the tapped address back
        main.startActivityForResult(new Intent(main, MyAddressActivity.class).putExtra("byPre", true), 7);
        MyAddressActivity choose = AppDriver.next(main, MyAddressActivity.class);
        lv = rows(choose, 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(choose.isFinishing());
        // The list answers with BaseActivity.OTHER and the tapped entry as a serializable extra
        // under "address".
        assertEquals(BaseActivity.OTHER, shadowOf(choose).getResultCode());
        GetAddressDetailEntity chosen = (GetAddressDetailEntity) shadowOf(choose).getResultIntent().getSerializableExtra("address");
        assertEquals("临园路1号", chosen.getItem().getStreet());
        assertEquals("13800000001", chosen.getItem().getContactTelephone());
    }

    @Test
    public void aFormWithAMissingOrWrongRequiredFieldIsRefused() throws Exception {
        AppDriver.signIn(server, "u-addr2");
        MainActivity main = AppDriver.startMain();
        main.startActivity(new Intent(main, NewAddressActivity.class));
        NewAddressActivity form = AppDriver.next(main, NewAddressActivity.class);
        // Each row holds name, phone, street, postal code and the toast expected. The phone cases
        // are ten digits (1380000000) and eleven digits starting with 2; the postal code case has
        // seven digits.
        String[][] cases = {
                {"", "13800000001", "路1号", "610000", "联系人姓名不能为空"},
                {"张三", "", "路1号", "610000", "联系人电话不能为空"},
                {"张三", "1380000000", "路1号", "610000", "联系人电话输入有误"},
                {"张三", "23800000001", "路1号", "610000", "联系人电话输入有误"},
                {"张三", "13800000001", "", "610000", "街道地址不能为空"},
                {"张三", "13800000001", "路1号", "", "邮政编码不能为空"},
                {"张三", "13800000001", "路1号", "6100001", "邮政编码输入有误"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.save_btn).performClick();
            // The toast is posted through the main looper, so it must be drained before reading
            // the latest toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // A refused form stays open so the next case reuses the same screen.
            assertTrue(!form.isFinishing());
        }
        // nothing reached the server
        main.startActivity(new Intent(main, MyAddressActivity.class));
        // An empty list proves that no refused case saved an address.
        rows(AppDriver.next(main, MyAddressActivity.class), 0);
    }

    /** Adds an address on the new-address screen, choosing the area on the wheels by position. */
    private static void add(ActivityController<MyAddressActivity> list, String name, String phone,
                            int province, int city, int area, String street) throws Exception {
        // The list is paused before the form opens so that the resume in reload() reloads it.
        list.pause();
        list.get().findViewById(R.id.linear_addAddress).performClick();
        NewAddressActivity form = AppDriver.next(list.get(), NewAddressActivity.class);
        // The postal code is fixed to six digits, which the second test shows the form accepts.
        fill(form, name, phone, street, "610000");
        pick(form, province, city, area);
        form.findViewById(R.id.save_btn).performClick();
        // The form finishes only after a successful save, so waiting on it also waits for the
        // server call.
        finished(form);
        reload(list);
    }

    /** Opens the area picker and confirms the area chosen on its wheels by position. */
    private static void pick(Activity form, int province, int city, int area) {
        form.findViewById(R.id.choose_location).performClick();
        // The picker is a popup window, reached through the application's latest popup rather than
        // the activity's views.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.province_wheelview)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.city_wheelview)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.district_wheelview)).setCurrentItem(area);
        // Confirm copies the current wheel positions into the location field, so the three
        // setCurrentItem calls must come first.
        picker.findViewById(R.id.confirm).performClick();
    }

    /** Back on the list: it asks the server again (the old rows are dropped to see the new ones). */
    private static void reload(ActivityController<MyAddressActivity> list) {
        ((ListView) list.get().findViewById(R.id.lv_address)).setAdapter(null);
        // Resuming the controller makes the list ask the server again and set a new adapter, which
        // rows() waits for.
        list.resume();
    }

    private static void fill(Activity form, String name, String phone, String street, String zip) {
        ((EditText) form.findViewById(R.id.receiver)).setText(name);
        ((EditText) form.findViewById(R.id.receiver_mobile)).setText(phone);
        ((EditText) form.findViewById(R.id.input_location)).setText(street);
        ((EditText) form.findViewById(R.id.postalcode)).setText(zip);
    }

    /**
     * Blocks, through AppDriver.waitUntil, until the activity is finishing, which the forms do
     * only after a save is accepted.
     */
    private static void finished(final Activity activity) throws Exception {
        AppDriver.waitUntil("the saved address", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /** The address list once it shows count addresses (and the footer). */
    private static ListView rows(final Activity list, final int count) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.lv_address);
        AppDriver.waitUntil(count + " addresses", new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Adapter and child counts are count + 1 because of the footer, and for a
                // non-empty list the first child must be an address row, not the footer. Example:
                // two addresses need 3 adapter items and 3 children.
                return lv.getAdapter() != null && lv.getAdapter().getCount() == count + 1
                        && lv.getChildCount() == count + 1 && (count == 0 || lv.getChildAt(0).findViewById(R.id.address) != null);
            }
        });
        return lv;
    }

    private static void assertDefault(ListView lv, int position) {
        // The last child is the footer and has no default mark, so it is skipped.
        for (int i = 0; i < lv.getChildCount() - 1; i++) {
            assertEquals("row " + i, i == position ? View.VISIBLE : View.GONE, lv.getChildAt(i).findViewById(R.id.isDefault).getVisibility());
        }
    }

    /**
     * Reads the text of one view in a list row; the row must contain a TextView with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
